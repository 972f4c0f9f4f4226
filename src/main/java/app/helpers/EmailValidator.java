/*
 * Checks email input: isValidEmail trims a string and matches it against Android's email address
 * pattern, and isInWhitelist looks a domain up in AdConstants.EmailDomains.domains.
 */
package app.helpers;

import android.util.Patterns;

import java.util.Arrays;

public class EmailValidator {
    public static boolean isInWhitelist(String domain) {
        return Arrays.asList(AdConstants.EmailDomains.domains).contains(domain);
    }

    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }

        email = email.trim();

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
