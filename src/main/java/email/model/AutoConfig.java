/*
 * Gson model of an auto-configuration document: a "provider" array whose entries carry the
 * matching domains, IMAP host, SMTP host and SMTP port under hyphenated JSON keys.
 * Account2.getProviderConfig returns a Provider from this model through ProviderRegistry.
 */
package email.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoConfig {

    /**
     * Stays null when the JSON has no "provider" key.
     */
    @Expose
    @SerializedName("provider")
    public List<Provider> providers = null;

    public List<Provider> getProviders() {
        return providers;
    }

    public class Provider {

        @SerializedName("domain-match")
        @Expose
        public List<String> domainMatches;

        @SerializedName("imap-host")
        @Expose
        public String imapHost;

        @SerializedName("smtp-host")
        @Expose
        public String smtpHost;

        /**
         * Primitive int, so it stays 0 when the key is absent.
         */
        @SerializedName("smtp-port")
        @Expose
        public int smtpPort;

        public String getImapHost() {
            return imapHost;
        }

        public String getSmtpHost() {
            return smtpHost;
        }

        public int getSmtpPort() {
            return smtpPort;
        }

        public String getHost() {
            throw null;
        }

        public String getProtocol() {
            throw null;
        }

        public int getPort() {
            throw null;
        }
    }
}
