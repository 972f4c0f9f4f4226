package app.polling;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

// Generates a class which will implement the following AutoValue class.
@AutoValue
public abstract class RequestDelay {
  /** Get the amount of time to wait before the next request. */
  public abstract long getNextRequestWaitMillis();

  /** Parse a RequestDelay from a Reader. */
  public static RequestDelay parse(Reader src) throws IOException {
    JsonReader jp = new JsonReader(src);
    try {
      jp.beginObject();
      while (jp.hasNext()) {
        String name = jp.nextName();
        // Returns at the first match, so any fields after it are never read.
        if (name.equals("nextRequestWaitMillis")) {
          JsonToken token = jp.peek();
          // A non-numeric string makes parseLong throw NumberFormatException rather than
          // IOException.
          if (token == JsonToken.STRING) {
            // The value may also be sent as a string.
            String value = jp.nextString();
            return create(Long.parseLong(value));
          }
          long value = jp.nextLong();
          return create(value);
        } else {
          jp.skipValue();
        }
      }
    } finally {
      jp.close();
    }

    // Reached only when the object closes without the field.
    throw new IOException("Response is missing nextRequestWaitMillis field.");
  }

  static RequestDelay create(long nextRequestWaitMillis) {
    return new AutoValue_RequestDelay(nextRequestWaitMillis);
  }
}
