package app.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import app.codec.BaseCodec;

/**
 * Implementation of a {@link BaseCodec} that uses Jackson's JSON factory.
 */
public final class JsonCodec extends BaseCodec {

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

}
