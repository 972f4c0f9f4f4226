/*
 * Enumerates four message filters; the enum has no fields or methods.
 */
package com.welrilia.email;

public enum FilterType {
    ALL,
    UN_READ,
    FLAGGED,
    WITH_ATTACHMENTS,
}
