/*
 * Reports a readiness flag and a byte-sized level.
 */
package app.status;

public interface StatusFlags {
    boolean isReady();

    byte getLevel();
}
