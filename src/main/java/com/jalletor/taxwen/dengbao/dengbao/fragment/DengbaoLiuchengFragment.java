/*
 * Shows one fixed layout explaining the notice steps of the help centre and has no state or logic.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalletor.taxwen.dengbao.R;

/**
 * 功能：帮助中心的登报流程页，一页说明登报的步骤
 */
public class DengbaoLiuchengFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_dengbaoliuchenglayout, container, false);
    }
}
