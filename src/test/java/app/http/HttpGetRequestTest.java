/*
 * Checks HttpGetRequest end to end over TLS. The test makes a fresh self-signed key with keytool
 * and serves it from a JDK HttpsServer on a free local port. It points the JVM's default
 * HttpsURLConnection socket factory at a context that trusts exactly that key, then sends a GET
 * with a parameter map and an added header. The server echoes the raw query and the Authorization
 * header back as JSON, and the test compares them after decoding.
 */
package app.http;

import static org.junit.Assert.assertEquals;


import app.json.JsonCodec;

import com.google.api.client.json.GenericJson;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** L4: a GET to an https server with a self-signed certificate the test trusts; JSON both ways. */
@RunWith(RobolectricTestRunner.class)
public class HttpGetRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void getsWithQueryAndHeader() throws Exception {
        SSLContext tls = selfSignedTls();
        // Port 0 lets the system pick a free port; the request URL reads it back through
        // getAddress().getPort().
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/p", exchange -> {
            // Map.of refuses null values, so a request that has no query or no Authorization
            // header makes the handler throw instead of answering.
            byte[] body = JsonCodec.getInstance().toByteArray(Map.of(
                    "query", exchange.getRequestURI().getRawQuery(),
                    "auth", exchange.getRequestHeaders().getFirst("Authorization")));
            // The exact body length goes in the response headers, so the body is sent with a fixed
            // length and the close completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpGetRequest is given no socket factory, so the process-wide default is swapped; the
        // finally block puts the platform one back so later tests do not trust this key.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            HttpResponse response = new HttpGetRequest("https://127.0.0.1:" + server.getAddress().getPort()
                    + "/p?x=1", Map.of("q", "a b")).addHeader("Authorization", "Bearer t").execute();

            GenericJson echo = JsonCodec.getInstance().fromString(response.body(), GenericJson.class);
            assertEquals(200, response.code());
            // The map's value is appended to the query already in the URL: "x=1" plus q="a b"
            // becomes "x=1&q=a+b", with '&' joining them and the space form-encoded as '+'.
            assertEquals("x=1&q=a+b", echo.get("query"));
            assertEquals("Bearer t", echo.get("auth"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(platform);
            server.stop(0);
        }
    }

    private SSLContext selfSignedTls() throws Exception {
        File store = new File(tmp.getRoot(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A nonzero keytool exit means no keystore was written, so the test stops here rather than
        // failing later on a missing file.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }
}
