/*
 * Shared ad constants: one AdRequest reused by every load, a retry interval from
 * TimeUtils.toMillis(2), and a fixed email-domain list.
 */
package app.helpers;

import com.google.android.gms.ads.AdRequest;

public interface AdConstants {

    AdRequest adRequest = new AdRequest.Builder().build();

    long retryInterval = TimeUtils.toMillis(2);

    interface EmailDomains {
        String[] domains = {
                "gmail.com", "yandex.com", "mail.ru", "o365.one", "hushmail.com"
        };
    }
}
