/*
 * Decodes MaxiCode symbols rendered into a BitGrid from hex module rows. It checks the decoded
 * text, the format and the error-correction metadata, and that an empty or heavily altered image
 * throws ScanException. image builds each picture and wraps it in DbHelper, the source type the
 * reader takes.
 */
package app.decode;

import static org.junit.Assert.*;

import image.DbHelper;
import matrix.BitGrid;
import org.junit.Test;
import scan.CodeFormat;
import scan.MetadataType;
import scan.ScanException;
import scan.ScanResult;

public class MaxiCodeReaderTest {
    // module grids printed by `zint -b 57 -d TEXT --dump`: 33 rows, module x is bit 31 - x of a row
    private static final String BOX = "5555555C,00000000,AAAAAAA8,55555558,00000004,AAAAAAA0,55555558,00000008,AAAAAAA4,"
            + "55B31950,005C8800,AA400AA8,56603958,01000C00,AA8002A0,57800958,02800808,A8800EA0,56801D5C,01801408,"
            + "A9201AAC,55C05550,00E0700C,AAE166A8,55555F5C,00000F58,AAAAA008,FF0F0500,5AF0F550,AA055FA8,F5A0F5A8,5AF5AAF0,5005AA50";
    private static final String SHELF = "5555555C,00000000,AAAAAAA8,55555558,00000004,AAAAAAA0,55555558,00000008,AAAAAAA4,"
            + "55711150,00548400,AA402AA8,57400D58,01001800,A88016A0,57000558,02800808,A8000EA0,5640115C,00801808,"
            + "AB4006AC,55407150,0029E40C,AA305EA8,55555F5C,00000F58,AAAAA008,FF0F0500,5AF0F550,AA055FA8,F5A0F5A8,5AF5AAF0,5005AA50";

    // a pure image: each module two pixels square, odd rows shifted by half a module, a margin of 3
    private static DbHelper image(String symbol, int flipped) {
        String[] rows = symbol.split(",");
        // The largest x written is 3 + 2*29 + 1 + 1 = 63 and the largest y is 3 + 2*32 + 1 = 68,
        // so the 70x72 grid holds the whole symbol.
        BitGrid image = new BitGrid(70, 72);
        for (int y = 0; y < 33; y++) {
            long row = Long.parseLong(rows[y], 16);
            for (int x = 0; x < 30; x++) {
                boolean dark = ((row >>> (31 - x)) & 1) != 0;
                // Modules whose index y*30+x modulo 7 is below flipped are inverted. A flipped
                // value of 0 inverts none, and 3 inverts three of every seven, which the reader
                // cannot recover from.
                if (dark != (y * 30 + x) % 7 < flipped) {
                    for (int i = 0; i < 4; i++) {
                        // i covers the four pixels of a 2x2 block, with i%2 choosing the column
                        // and i/2 the row. Odd rows move right by one pixel, which is half a
                        // module.
                        image.set(3 + 2 * x + (y & 1) + i % 2, 3 + 2 * y + i / 2);
                    }
                }
            }
        }
        return new DbHelper(image);
    }

    @Test
    public void decodesPureSymbols() throws ScanException {
        ScanResult box = new MaxiCodeReader().decode(image(BOX, 0), null);
        assertEquals("BOX-0001", box.text);
        assertEquals(CodeFormat.MAXICODE, box.format);
        // A clean render needs no corrections.
        assertEquals(0, box.metadata.get(MetadataType.ERRORS_CORRECTED));
        assertEquals("4", box.metadata.get(MetadataType.ERROR_CORRECTION_LEVEL));
        assertEquals("SHELF 12", new MaxiCodeReader().decode(image(SHELF, 0), null).text);
    }

    @Test
    public void emptyOrDamagedImagesThrow() {
        ScanException empty = assertThrows(ScanException.class, () -> new MaxiCodeReader().decode(new DbHelper(new BitGrid(70, 72)), null));
        // An empty grid fails at detection, with a message containing "not found".
        assertTrue(empty.getMessage().contains("not found"));
        assertThrows(ScanException.class, () -> new MaxiCodeReader().decode(image(BOX, 3), null));
    }
}
