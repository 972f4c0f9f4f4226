/*
 * One static counter shared app-wide, starting at zero, without synchronisation.
 */
package helpers;

/**
 * Counts mail opens for the interstitial cadence (one ad every fourth open).
 */
public class AdState {

    public static int adCounter;
}
