/*
 * Formats a ScanResult can report; MAXICODE is the only one.
 */
package scan;

public enum CodeFormat {
    MAXICODE
}
