/*
 * Plain holder of two public, unnamed string values.
 */
package email.model;

public class StringPair {

    public String first;
    public String second;
}
