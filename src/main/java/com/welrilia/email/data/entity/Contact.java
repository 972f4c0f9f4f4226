/*
 * A serializable email and name pair whose identity is the email alone, so it works for display
 * and as a set or map key.
 */
package com.welrilia.email.data.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An address-book entry; two contacts are the same when their emails are equal.
 */
public class Contact implements Serializable {

    public String email;
    public String name;

    public Contact(String email) {
        this.email = email;
    }

    public Contact(String email, String name) {
        this.email = email;
        this.name = name;
    }

    /**
     * The name when it is not empty, else the email; never null.
     */
    public String getDisplayInfo() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // A null email yields "", so callers can show the result directly.
        return email == null ? "" : email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        return TextUtils.equals(email, ((Contact) o).email);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal emails give equal hashes, and a null email hashes to 0.
        return email == null ? 0 : email.hashCode();
    }
}
