/*
 * Starts the app from its launcher and saves the screen reached after 20 seconds as an image plus
 * its texts. When the system property asks for a signed-in account, it first starts the mail
 * servers, delivers two mails, signs in with one runner, and finishes every activity. A second
 * runner then clears the singletons again, so the account shown comes only from what the app
 * stored.
 */
package com.welrilia.email;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): launches the app from its launcher as Android does and writes
 * the screen it reaches to target/start.png, its texts to target/start.txt. With
 * -Dstart.account=signed-in, an account on the local test servers (two mails in its inbox) is
 * signed in through the app first, and the app is then started again from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        if ("signed-in".equals(System.getProperty("start.account"))) {
            MailServers.start();
            MailServers.deliver("bob@mail.test", "Welcome", "Hello from Bob");
            MailServers.deliver("carol@mail.test", "Lunch on Friday?", "Hello from Carol");
            AppRunner first = new AppRunner();
            first.signIn(MailServers.USER, MailServers.PASSWORD);
            first.run(Duration.ofSeconds(20));
            // Finishing everything makes the second launch start from an empty activity stack, as
            // a fresh app start would.
            first.finishAll();
        }
        AppRunner runner = new AppRunner();
        runner.launch();
        runner.run(Duration.ofSeconds(20));
        System.out.println("Screen: " + runner.front().getClass().getName());
        for (String text : runner.capture(new File("target/start.png"))) {
            System.out.println(text);
        }
    }
}
