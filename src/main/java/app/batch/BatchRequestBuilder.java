package app.batch;

import com.google.api.client.http.a_2;
import com.google.api.client.http.e_2;
import com.google.api.client.http.f_2;
import com.google.api.client.http.i_2;

import java.util.ArrayList;
import java.util.List;

import util.BatchCallback;

/**
 * Builds batch requests against a default endpoint, with a request factory taken from the given
 * transport.
 */
public final class BatchRequestBuilder {

    private a_2 batchUrl;
    List<Object> requests;
    private BatchCallback defaultCallback;
    private final e_2 requestFactory;

    public BatchRequestBuilder(i_2 transport, f_2 initializer) {
        this.batchUrl = new a_2("https://www.googleapis.com/batch");
        this.requests = new ArrayList();
        this.defaultCallback = BatchCallback.DEFAULT;
        // A null initializer selects the factory from a() instead of b(initializer), so callers
        // may pass none.
        this.requestFactory = initializer == null ? transport.a() : transport.b(initializer);
    }

    public BatchRequestBuilder setBatchUrl(a_2 batchUrl) {
        this.batchUrl = batchUrl;
        return this;
    }
}
