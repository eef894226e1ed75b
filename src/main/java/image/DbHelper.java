package image;

import matrix.BitGrid;

/**
 * A black and white image for the barcode readers: a set bit is a dark pixel.
 */
public final class DbHelper {
    private final BitGrid matrix;

    public DbHelper(BitGrid matrix) {
        this.matrix = matrix;
    }

    public BitGrid getBitMatrix() {
        return matrix;
    }
}
