/*
 * An immutable pair of status code and body, both fixed in the constructor and only read
 * afterwards.
 */
package app.http;

/** Status code and body of an HTTP response. */
public class HttpResponse {

  private final int code;
  private final String body;

  public HttpResponse(int code, String body) {
    this.code = code;
    this.body = body;
  }

  public int code() {
    return code;
  }

  public String body() {
    return body;
  }
}
