/*
 * Holds the app version as three Integer parts and a dotted string built from them, which
 * evaluates to "1.22.0".
 */
package app.version;

public final class Version
  {

    public static final Integer major = 1;
    public static final Integer minor = 22;
    public static final Integer patch = 0;

    public static final String text = (major + "." + minor + "." + patch).toString();
  }
