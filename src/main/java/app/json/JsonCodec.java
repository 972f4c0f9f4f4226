package app.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Implementation of a {@link com.google.api.client.json.JsonFactory} that uses Jackson's JSON factory.
 */
public final class JsonCodec extends com.google.api.client.json.JsonFactory {

    private final JsonFactory jsonFactory;

    /**
     * With AUTO_CLOSE_JSON_CONTENT off, closing a generator does not write closing brackets for
     * arrays or objects left open.
     */
    public JsonCodec() {
        this.jsonFactory = new JsonFactory();
        this.jsonFactory.configure(JsonGenerator.Feature.AUTO_CLOSE_JSON_CONTENT, false);
    }

    /**
     * Gets global instance of {@link JsonCodec}.
     */
    public static JsonCodec getInstance() {
        return JsonCodecHolder.instance;
    }

    /**
     * Holds singleton instance of {@link JsonCodec}. This class should be loaded only when
     * {@link #getInstance()} is called.
     */
    static class JsonCodecHolder {
        /**
         * Built when the holder class is first loaded, which the JVM does once and thread-safely.
         */
        static final JsonCodec instance = new JsonCodec();
    }

    // Parsers and generators come from the served Jackson factory, which is set up the same way.
    @Override
    public com.google.api.client.json.JsonParser createJsonParser(InputStream in) throws IOException {
        return JacksonFactory.getDefaultInstance().createJsonParser(in);
    }

    @Override
    public com.google.api.client.json.JsonParser createJsonParser(InputStream in, Charset charset)
            throws IOException {
        return JacksonFactory.getDefaultInstance().createJsonParser(in, charset);
    }

    @Override
    public com.google.api.client.json.JsonParser createJsonParser(String value) throws IOException {
        return JacksonFactory.getDefaultInstance().createJsonParser(value);
    }

    @Override
    public com.google.api.client.json.JsonParser createJsonParser(Reader reader) throws IOException {
        return JacksonFactory.getDefaultInstance().createJsonParser(reader);
    }

    @Override
    public com.google.api.client.json.JsonGenerator createJsonGenerator(OutputStream out, Charset enc)
            throws IOException {
        return JacksonFactory.getDefaultInstance().createJsonGenerator(out, enc);
    }

    @Override
    public com.google.api.client.json.JsonGenerator createJsonGenerator(Writer writer) throws IOException {
        return JacksonFactory.getDefaultInstance().createJsonGenerator(writer);
    }

}
