/*
 * Picks a size cap from the current account's provider type: 34 MB for type 2 and 25 MB for any
 * other type. isWithinLimit tests sizes against that cap and getLimitLabel names it.
 */
package app.files;

import accountdb.AccountManager;

import app.helpers.FileUtils;

public class FileSizeLimit {

    public static boolean isWithinLimit(long fileSize) {
        int providerType = AccountManager.getCurrentAccount().getProviderType();

        // The check is inclusive: for type 2, exactly 34 MB passes and 35 MB fails.
        if (1 == providerType) {
            return fileSize <= FileUtils.megabytesToBytes(25);
        }
        else if (2 == providerType) {
            return fileSize <= FileUtils.megabytesToBytes(34);
        }

        return fileSize <= FileUtils.megabytesToBytes(25);
    }

    public static String getLimitLabel() {
        int providerType = AccountManager.getCurrentAccount().getProviderType();

        if (1 == providerType) {
            return "25 MB";
        }
        else if (2 == providerType) {
            return "34 MB";
        }

        return "25 MB";
    }
}
