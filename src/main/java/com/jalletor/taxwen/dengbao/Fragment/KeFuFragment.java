/*
 * Shows a fixed layout with no logic of its own: newInstance returns a new fragment, and
 * onCreateView inflates fragment_kefu without attaching it, leaving that to the fragment manager.
 */
package com.jalletor.taxwen.dengbao.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalletor.taxwen.dengbao.R;

/**
 * The customer service tab: the service contact.
 */
public class KeFuFragment extends Fragment {

    public static KeFuFragment newInstance() {
        return new KeFuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kefu, container, false);
    }
}
