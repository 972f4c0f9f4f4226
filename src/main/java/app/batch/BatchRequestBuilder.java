/*
 * Holds the settings for a batch of HTTP requests: a target URL preset to the Google APIs batch
 * endpoint, an empty request list, a sleeper and a request factory built from the given transport.
 */
package app.batch;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Sleeper;

import java.util.ArrayList;
import java.util.List;

public final class BatchRequestBuilder {

    private GenericUrl batchUrl;
    /**
     * Package-private and raw-typed; starts empty.
     */
    List<Object> requests;
    private Sleeper defaultCallback;
    private final HttpRequestFactory requestFactory;

    public BatchRequestBuilder(HttpTransport transport, HttpRequestInitializer initializer) {
        this.batchUrl = new GenericUrl("https://www.googleapis.com/batch");
        this.requests = new ArrayList();
        this.defaultCallback = Sleeper.DEFAULT;
        // A null initializer selects createRequestFactory() without one, so callers
        // may pass none.
        this.requestFactory = initializer == null ? transport.createRequestFactory()
                : transport.createRequestFactory(initializer);
    }

    /**
     * Replaces the preset batch URL and returns this builder, so calls can be chained.
     */
    public BatchRequestBuilder setBatchUrl(GenericUrl batchUrl) {
        this.batchUrl = batchUrl;
        return this;
    }
}
