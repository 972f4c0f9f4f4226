package com.welrilia.email.ui.base;

import android.os.Bundle;

public class BaseFragment2 extends androidx.fragment.app.c_2 {

    @Override
    public void n1(Bundle savedInstanceState) {
        super.n1(savedInstanceState);
        // Runs after super.n1 so the superclass finishes its setup first.
        Y2(1, Q2());
    }
}
