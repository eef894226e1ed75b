package scan;

/**
 * Thrown when no barcode is found in an image, or the one found can't be read.
 */
public final class ScanException extends Exception {

    public ScanException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ScanException notFound() {
        return new ScanException("barcode not found", null);
    }
}
