/*
 * Extracts the domain part of an address.
 */
package app.helpers;

/**
 * Address parts.
 */
public class EmailAddressUtils {

    /**
     * The text after the last '@', or "" when there is none.
     */
    public static String getDomain(String email) {
        if (email == null) return "";
        int at = email.lastIndexOf('@');
        return at < 0 ? "" : email.substring(at + 1);
    }
}
