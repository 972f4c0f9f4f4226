/*
 * Performs one HTTPS GET and returns its status code and body text. execute merges params into the
 * URL's query string, logs the final URL, opens the connection with 10-second connect and read
 * timeouts, applies the headers collected by addHeader, and reads the whole body as UTF-8. Headers
 * must be added before execute runs. The stream and connection are released in a finally block
 * even when a step throws, and the cast after openConnection means the URL must use https.
 */
package app.http;

import app.crash.CrashlyticsLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

  private final Map<String, String> headers;
  private final Map<String, String> params;
  private final String url;

  public HttpGetRequest(String url, Map<String, String> params) {
    this.url = url;
    this.params = params;
    this.headers = new HashMap<>();
  }

  /**
   * Keys are appended as given and only values are URL-encoded; a null value gives "key=".
   * Example: {q="a b"} becomes "q=a+b". Pairs follow the map's iteration order, and an empty map
   * yields "".
   */
  private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
    StringBuilder query = new StringBuilder();
    Iterator<Map.Entry<String, String>> itr = params.entrySet().iterator();
    if (!itr.hasNext()) {
      return "";
    }

    Map.Entry<String, String> param = itr.next();
    query.append(param.getKey())
        .append("=")
        .append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");

    while (itr.hasNext()) {
      param = itr.next();
      query.append("&")
          .append(param.getKey())
          .append("=")
          .append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
    }
    return query.toString();
  }

  private String appendQuery(String url, Map<String, String> query)
      throws UnsupportedEncodingException {
    String params = buildQuery(query);
    if (params.isEmpty()) {
      return url;
    } else if (url.contains("?")) {
      if (url.endsWith("&")) {
        url += params;
      } else {
        url += "&" + params;
      }
    } else {
      url += "?" + params;
    }
    return url;
  }

  private String readStream(InputStream stream) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
    char[] buffer = new char[8192];
    StringBuilder response = new StringBuilder();
    for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
      response.append(buffer, 0, read);
    }
    return response.toString();
  }

  public HttpResponse execute() throws IOException {
    int statusCode;
    String responseBody = null;
    InputStream response = null;
    HttpsURLConnection conn = null;
    try {
      String url = appendQuery(this.url, params);
      CrashlyticsLogger.getInstance().log("GET Request URL: " + url);

      conn = (HttpsURLConnection) new URL(url).openConnection();
      conn.setReadTimeout(10000);
      conn.setConnectTimeout(10000);
      conn.setRequestMethod("GET");

      for (Map.Entry<String, String> header : headers.entrySet()) {
        conn.addRequestProperty(header.getKey(), header.getValue());
      }

      conn.connect();

      // Get response
      statusCode = conn.getResponseCode();
      // For 4xx and 5xx statuses HttpURLConnection throws IOException here, so such responses
      // surface as exceptions rather than as an HttpResponse.
      response = conn.getInputStream();

      if (response != null) {
        responseBody = readStream(response);
      }
    } finally {
      if (response != null) {
        response.close();
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
    return new HttpResponse(statusCode, responseBody);
  }

  /**
   * Returns this for chaining; a repeated key replaces the earlier value.
   */
  public HttpGetRequest addHeader(String key, String value) {
    headers.put(key, value);
    return this;
  }
}
