/*
 * Manages the tests' mail servers. start runs a shell script that restarts Dovecot with two users,
 * and on its first call installs a trust-all default SSL context and starts GreenMail for SMTP.
 * The other helpers write to or read the users' mailboxes over IMAPS with JavaMail, or read what
 * GreenMail received. start must run before any helper, since the IMAP server and the GreenMail
 * field only exist afterwards.
 */
package com.welrilia.email;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The tests' mail servers on 127.0.0.1: Dovecot for IMAP over SSL (src/test/sh/mailserver.sh, with
 * special-use Sent, Drafts, Trash and Junk) and GreenMail for SMTP. Their self-signed certificate
 * is trusted by the test JVM only.
 */
public final class MailServers {
    public static final String HOST = "127.0.0.1";
    /** The ports can be moved with the environment, as the server script's are. */
    public static final int IMAPS_PORT = port("MAILSRV_IMAPS_PORT", 4993);
    public static final int SMTP_PORT = port("MAILSRV_SMTP_PORT", 3025);
    public static final String USER = "alice@mail.test";
    public static final String PASSWORD = "secret";

    private static GreenMail smtp;

    private MailServers() {
    }

    private static int port(String name, int defaultPort) {
        String value = System.getenv(name);
        // An unset variable keeps the default; a non-numeric value throws while the class
        // initialises, which makes every later use of the class fail.
        return value == null ? defaultPort : Integer.parseInt(value);
    }

    /** (Re)starts Dovecot with empty mailboxes; GreenMail starts once per JVM. */
    public static synchronized void start() throws Exception {
        ProcessBuilder server = new ProcessBuilder("bash", "src/test/sh/mailserver.sh", "start");
        // The script gets space-separated user:password pairs, and both users share the same
        // password.
        server.environment().put("MAILSRV_USERS", USER + ":" + PASSWORD + " " + USER2 + ":" + PASSWORD);
        // providerPort is true only while startWithProviderPort is inside its call to this method.
        if (providerPort) {
            server.environment().put("MAILSRV_PROVIDER_PORT", String.valueOf(PROVIDER_IMAPS_PORT));
        }
        Process p = server.redirectErrorStream(true).redirectOutput(new File("target/mailserver.log")).start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("mail server did not start: see target/mailserver.log");
        }
        // GreenMail is made once per JVM and reused; only the Dovecot side restarts on each call.
        if (smtp == null) {
            SSLContext trustAll = SSLContext.getInstance("TLS");
            trustAll.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String type) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            // The default context accepts any certificate, which is how JavaMail's imaps
            // connections accept Dovecot's self-signed one without a trust store.
            SSLContext.setDefault(trustAll);
            smtp = new GreenMail(new ServerSetup(SMTP_PORT, HOST, ServerSetup.PROTOCOL_SMTP));
            smtp.setUser(USER, USER, PASSWORD);
            smtp.start();
        }
        // Each start empties GreenMail's mailboxes, so receivedBy only sees mail sent after it.
        smtp.purgeEmailFromAllMailboxes();
    }

    public static GreenMail smtp() {
        return smtp;
    }

    /** Opens the user's IMAP store, as a mail client beside the app would. */
    public static Store imap() throws Exception {
        // The caller owns the returned store and must close it.
        Store store = Session.getInstance(new Properties()).getStore("imaps");
        store.connect(HOST, IMAPS_PORT, USER, PASSWORD);
        return store;
    }

    /** Puts a mail from someone else into the user's INBOX. */
    public static void deliver(String from, String subject, String body) throws Exception {
        deliver(USER, from, subject, body);
    }

    /** A second user on the same servers, with the same password. */
    public static final String USER2 = "bob@mail.test";
    /** The IMAPS port that a sign-in through the provider table always uses (ImapMailService.connectAccount). */
    public static final int PROVIDER_IMAPS_PORT = 993;
    private static boolean providerPort;

    /** As start(), with Dovecot also on {@link #PROVIDER_IMAPS_PORT} (binding it needs root) until the next start. */
    public static synchronized void startWithProviderPort() throws Exception {
        providerPort = true;
        try {
            start();
        } finally {
            // The flag is reset even when start fails, so a later plain start() does not pass the
            // provider port.
            providerPort = false;
        }
    }

    /** Puts a mail from someone else into the INBOX of the given user. */
    public static void deliver(String user, String from, String subject, String body) throws Exception {
        try (Store store = Session.getInstance(new Properties()).getStore("imaps")) {
            store.connect(HOST, IMAPS_PORT, user, PASSWORD);
            // The mail is appended over IMAP rather than sent through SMTP, so it appears in the
            // INBOX at once and GreenMail never sees it.
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
            message.setFrom(new InternetAddress(from));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(user));
            message.setSubject(subject);
            message.setText(body);
            message.setSentDate(new Date());
            message.saveChanges();
            store.getFolder("INBOX").appendMessages(new Message[]{message});
        }
    }

    /** The subjects of the messages in a folder of the user's store, each with its flags. */
    public static Map<String, Flags> flags(String folder) {
        Map<String, Flags> flags = new HashMap<>();
        try (Store store = imap()) {
            Folder f = store.getFolder(folder);
            f.open(Folder.READ_ONLY);
            for (Message m : f.getMessages()) {
                // Keyed by subject, so of two messages with the same subject only the later one's
                // flags remain.
                flags.put(m.getSubject(), m.getFlags());
            }
            // Closing with false leaves messages marked deleted in place.
            f.close(false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return flags;
    }

    /** Puts a mail from the given sender into a folder of the user's store, minutesAgo minutes old. */
    public static void put(String folder, String from, String subject, int minutesAgo, Flags.Flag... flags) throws Exception {
        try (Store store = imap()) {
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
            message.setFrom(new InternetAddress(from));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(USER));
            message.setSubject(subject);
            message.setText(subject);
            // The long multiplier keeps large values from overflowing int; 90 minutes gives a date
            // 5,400,000 ms back.
            message.setSentDate(new Date(System.currentTimeMillis() - minutesAgo * 60_000L));
            message.saveChanges();
            for (Flags.Flag flag : flags) {
                // Flags set on the message before the append go with it, so the stored copy starts
                // with them, for example already seen.
                message.setFlag(flag, true);
            }
            store.getFolder(folder).appendMessages(new Message[]{message});
        }
    }

    /** The mails GreenMail delivered to one address, whether it stood in To, Cc or Bcc. */
    public static List<MimeMessage> receivedBy(String address) throws Exception {
        List<MimeMessage> mails = new ArrayList<>();
        GreenMailUser user = smtp.getUserManager().getUserByEmail(address);
        // An address GreenMail has no user for gives an empty list rather than an error.
        if (user != null) {
            for (StoredMessage stored : smtp.getManagers().getImapHostManager().getInbox(user).getMessages()) {
                mails.add(stored.getMimeMessage());
            }
        }
        return mails;
    }
}
