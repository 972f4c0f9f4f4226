/*
 * Provider interface for views, redeclaring getContext to return an Android Context.
 */
package com.welrilia.email.ui.base;

import android.content.Context;

public interface ContextView extends ContextProvider {
    @Override
    Context getContext();
}
