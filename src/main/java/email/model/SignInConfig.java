/*
 * Plain holder of seven strings, set together by the constructor. The fields are public and
 * mutable, so callers read or change each one directly, and nothing here checks or parses the
 * values.
 */
package email.model;

/**
 * Server settings entered for a manual sign-in. Ports and SSL flags are kept as text; "1" means
 * SSL on.
 */
public class SignInConfig {

    public String domain;
    public String imapHost;
    public String imapPort;
    public String imapSsl;
    public String smtpHost;
    public String smtpPort;
    public String smtpSsl;

    public SignInConfig(String domain, String imapHost, String imapPort, String imapSsl,
                        String smtpHost, String smtpPort, String smtpSsl) {
        this.domain = domain;
        this.imapHost = imapHost;
        this.imapPort = imapPort;
        this.imapSsl = imapSsl;
        this.smtpHost = smtpHost;
        this.smtpPort = smtpPort;
        this.smtpSsl = smtpSsl;
    }
}
