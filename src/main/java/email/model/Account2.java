/*
 * Mutable model of one mail account: credentials, server, protocol, folder names, a signature and
 * a list of typed folders. The provider type selects the domain used to look up auto-configuration
 * in ProviderRegistry. Folder lookup scans the folders list by numeric type. The display label
 * falls back from the name to the email address.
 */
package email.model;

import android.content.Context;

import accountdb.ProviderRegistry;

import app.helpers.StringUtils;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.EmailFolder;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.ArrayList;

public class Account2 {

    public long accountId;

    private String email;
    private int providerType;
    private String name;
    private String password;
    private String protocol;
    /**
     * Runs on every construction, including the two-argument constructor; it yields an empty
     * signature when the app context is null.
     */
    private String signature = getDefaultSignature(BaseApplication.getAppContext());
    private String username;
    private String serverHost;
    private String inboxName = "INBOX";
    private String draftsFolder;
    private String sentFolder;
    private String trashFolder;
    private String spamFolder;
    public ArrayList<EmailFolder> folders;

    public Account2() {}

    /**
     * Combines two string resources with a fixed short app name through
     * StringUtils.formatSignature; returns an empty string when the context is null.
     */
    public final static String getDefaultSignature(Context context) {
        String sig = "";

        if(context != null) {
            String sentFrom = context.getString(R.string.msg_sent_from_email_client_app_0);
            String appNameShort = "Sample.App";
            String via = context.getString(R.string.msg_sent_from_email_client_app_2);
            sig = StringUtils.formatSignature(sentFrom, appNameShort, via);
        }
        return sig;
    }

    public String getFolderApiName() {
        // Returns the apiName of the type-6 folder, or an empty string if there is none; each call
        // scans the folder list twice.
        return getFolderByType(6) != null ? getFolderByType(6).apiName : "";
    }

    /**
     * Returns the first folder whose folderType matches, or null when folders is null, empty or
     * has no match.
     */
    public EmailFolder getFolderByType(int type) {
        if(this.folders != null && !folders.isEmpty()) {
            for(EmailFolder folder : folders) {
                if(folder.folderType == type) {
                    return folder;
                }
            }
        }
        return null;
    }

    public AutoConfig.Provider getProviderConfig() {
        String domain;

        // Types 0 and any unlisted value look up the full email address; types 1 to 3 use a fixed
        // domain, so type 1 always resolves "gmail.com" whatever the address is.
        switch (providerType) {
            case 0: domain = email; break;
            case 1: domain = "gmail.com"; break;
            case 2: domain = "outlook.com"; break;
            case 3: domain = "yandex.com"; break;
            default: domain = email; break;
        }

        return ProviderRegistry.getInstance().findProvider(domain);
    }

    /**
     * Signature and inboxName still get their field initializers, since those run before this
     * body.
     */
    public Account2(String email, int providerType) {
        this.email = email;
        this.providerType = providerType;
    }

    // region setters
    public void setEmail(String val) {
        email = val;
    }

    public void setProviderType(int val) {
        providerType = val;
    }

    public void setName(String val) {
        name = val;
    }

    public void setPassword(String val) {
        password = val;
    }

    public void setProtocol(String val) {
        protocol = val;
    }

    public void setSignature(String val) {
        signature = val;
    }

    public void setUsername(String val) {
        username = val;
    }

    public void setServerHost(String val) {
        serverHost = val;
    }

    public void setInboxName(String val) {
        inboxName = val;
    }

    public void setDraftsFolder(String val) {
        draftsFolder = val;
    }

    public void setSentFolder(String val) {
        sentFolder = val;
    }

    public void setTrashFolder(String val) {
        trashFolder = val;
    }

    public void setSpamFolder(String val) {
        spamFolder = val;
    }
    // endregion

    // region getters
    public String getEmail() {
        return email;
    }

    public int getProviderType() {
        return providerType;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getSignature() {
        return signature;
    }

    public String getUsername() {
        return username;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getInboxName() {
        return inboxName;
    }

    public String getDraftsFolderName() {
        return draftsFolder;
    }

    public String getSentFolder() {
        return sentFolder;
    }

    public String getTrashFolder() {
        return trashFolder;
    }

    public String getSpamFolder() {
        return spamFolder;
    }

    /**
     * Uses the name unless StringUtils.isEmpty reports it empty, then the email address; an
     * account with a blank name shows its address.
     */
    public String getLabel() {
        String label = this.name;

        if(StringUtils.isEmpty(label)) {
            label = email;
        }
        return label;
    }
    // endregion
}
