/*
 * Lets a caller get an Android Context from whatever implements it.
 */
package com.welrilia.email.ui.base;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
