/*
 * Reads a MaxiCode from an image taken to hold only the symbol. It finds the smallest box around
 * all set bits and samples it into a 30 by 33 grid, shifting odd rows by half a cell. The grid
 * goes to MaxiDecoder, and the result is wrapped with no points, the MAXICODE format, the
 * corrected-error count and, when present, the error correction level.
 */
package app.decode;

import image.DbHelper;

import java.util.Map;

import matrix.BitGrid;
import matrix.DecodeOutcome;

import maxicode.MaxiDecoder;

import scan.BarcodeReader;
import scan.CodeFormat;
import scan.MetadataType;
import scan.ScanException;
import scan.ScanResult;
import scan.ViewfinderPoint;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements BarcodeReader {

    /**
     * A single shared empty array, since no result points are reported.
     */
    public static final ViewfinderPoint[] EMPTY_POINTS = new ViewfinderPoint[0];

    private static final int MATRIX_WIDTH = 30;
    private static final int MATRIX_HEIGHT = 33;

    public final MaxiDecoder decoder = new MaxiDecoder(1);

    @Override
    public final void reset() {
        // do nothing
    }

    /**
     * Locates and decodes a MaxiCode in an image.
     *
     * @return the decoded result
     * @throws ScanException if no MaxiCode can be found
     */
    @Override
    public final ScanResult decode(DbHelper image,
                      Map hints)
            throws ScanException {
        // MaxiCode reading always assumes a pure barcode image
        BitGrid bits = extractPureBits(image.getBitMatrix());
        DecodeOutcome decoderResult = decoder.decode(bits, hints);
        ScanResult result = new ScanResult(decoderResult.text, decoderResult.rawBytes, EMPTY_POINTS, CodeFormat.MAXICODE);
        result.putMetadata(MetadataType.ERRORS_CORRECTED, decoderResult.errorsCorrected);
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(MetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    private static BitGrid extractPureBits(BitGrid image) throws ScanException {

        // Find the smallest rectangle that holds every set bit
        int minX = image.width;
        int minY = image.height;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < image.height; y++) {
            // Each row is rowSize 32-bit words, and word w holds columns w*32 to w*32+31.
            for (int word = 0; word < image.rowSize; word++) {
                int wordBits = image.bits[image.rowSize * y + word];
                if (wordBits != 0) {
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                    int wordX = word * 32;
                    if (wordX < minX) {
                        int bit = 0;
                        // Finds the lowest set bit. For wordBits 8, the shifts by 31, 30 and 29
                        // give 0, and the shift by 28 does not, so bit is 3. The search is skipped
                        // for words that start at or after the current minX.
                        while (wordBits << 31 - bit == 0) {
                            bit++;
                        }
                        if (wordX + bit < minX) {
                            minX = wordX + bit;
                        }
                    }
                    if (wordX + 31 > maxX) {
                        int bit = 31;
                        // Finds the highest set bit by unsigned shifts. For wordBits 8, the shift
                        // by 3 is the first nonzero result, so bit is 3.
                        while (wordBits >>> bit == 0) {
                            bit--;
                        }
                        if (wordX + bit > maxX) {
                            maxX = wordX + bit;
                        }
                    }
                }
            }
        }

        int[] enclosingRectangle;
        // An image with no set bits leaves max below min, which is then reported as not found.
        if (maxX >= minX && maxY >= minY) {
            enclosingRectangle = new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
        } else {
            enclosingRectangle = null;
        }

        if (enclosingRectangle == null) {
            throw ScanException.notFound();
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // Now just read off the bits
        BitGrid bits = new BitGrid(MATRIX_WIDTH, MATRIX_HEIGHT);
        for (int y = 0; y < MATRIX_HEIGHT; y++) {
            // Samples the middle of each cell and clamps it inside the box. With a height of 66,
            // row 0 reads y=1 and row 32 reads y=65.
            int iy = top + Math.min((y * height + height / 2) / MATRIX_HEIGHT, height - 1);
            for (int x = 0; x < MATRIX_WIDTH; x++) {
                // Odd rows add half a cell. With a width of 60, x=0 reads column 1 on even rows
                // and column 2 on odd rows, and x=29 on an odd row gives 60, which is clamped to
                // 59.
                int ix = left + Math.min((x * width + width / 2 + (y & 1) * width / 2) / MATRIX_WIDTH, width - 1);
                if (image.get(ix, iy)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

}
