/*
 * Copies a BitGrid into a ZXing BitMatrix bit by bit, runs ZXing's MaxiCode decoder on it and
 * repackages the result as a DecodeOutcome. Checksum and format failures become one ScanException
 * whose message names the ZXing exception class and whose cause is that exception. The decoder is
 * made once per instance and reused for every call.
 */
package maxicode;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

import matrix.BitGrid;
import matrix.DecodeOutcome;

import scan.ScanException;

/**
 * Decodes the module grid of a MaxiCode symbol with ZXing's MaxiCode decoder.
 */
public final class MaxiDecoder {
    private final Decoder decoder = new Decoder();

    public MaxiDecoder(int mode) {
        // ZXing's MaxiCode decoder has one mode only, so the mode chooses nothing here.
    }

    public DecodeOutcome decode(BitGrid bits, Map hints) throws ScanException {
        // A new BitMatrix starts all clear, so only the set bits need copying.
        BitMatrix matrix = new BitMatrix(bits.width, bits.height);
        for (int y = 0; y < bits.height; y++) {
            for (int x = 0; x < bits.width; x++) {
                if (bits.get(x, y)) {
                    matrix.set(x, y);
                }
            }
        }
        try {
            DecoderResult result = decoder.decode(matrix, hints);
            // Text, raw bytes, corrected error count and level pass straight from ZXing's result
            // into the outcome.
            return new DecodeOutcome(result.getText(), result.getRawBytes(), result.getErrorsCorrected(), result.getECLevel());
        } catch (ChecksumException | FormatException e) {
            throw new ScanException("MaxiCode can't be read: " + e.getClass().getSimpleName(), e);
        }
    }
}
