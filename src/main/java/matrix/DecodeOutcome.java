/*
 * Carries what a module decoder read: text, raw bytes, count of corrected errors and error
 * correction level, each set once.
 */
package matrix;

public final class DecodeOutcome {
    public final String text;
    public final byte[] rawBytes;
    public final Integer errorsCorrected;
    public final String ecLevel;

    public DecodeOutcome(String text, byte[] rawBytes, Integer errorsCorrected, String ecLevel) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.errorsCorrected = errorsCorrected;
        this.ecLevel = ecLevel;
    }
}
