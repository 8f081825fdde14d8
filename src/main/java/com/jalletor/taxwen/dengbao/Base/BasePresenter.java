/*
 * Holds the attached view only weakly, so the presenter can't keep it alive; after detachView,
 * viewRef is null.
 */
package com.jalletor.taxwen.dengbao.Base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    protected Reference<T> viewRef;

    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
