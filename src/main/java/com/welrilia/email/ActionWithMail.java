/*
 * Enumerates five mail actions; the enum carries no data or behaviour of its own.
 */
package com.welrilia.email;

public enum ActionWithMail {
    MARK_READ,
    MOVE_MAIL,
    MARK_FLAGGED,
    MARK_SPAM,
    DELETE_MAIL,
}
