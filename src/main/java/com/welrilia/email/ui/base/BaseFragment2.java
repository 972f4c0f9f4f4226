package com.welrilia.email.ui.base;

import android.os.Bundle;

public class BaseFragment2 extends androidx.fragment.app.DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.n1 so the superclass finishes its setup first.
        setStyle(1, getTheme());
    }

    /** Hook for subclasses; DelayedRefresh runs it late. */
    public void refresh() {
    }
}
