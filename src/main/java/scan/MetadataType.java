/*
 * Keys for extra facts in a ScanResult: corrected error count and error correction level.
 */
package scan;

public enum MetadataType {
    ERRORS_CORRECTED,
    ERROR_CORRECTION_LEVEL
}
