/*
 * Contract for a barcode reader: decode turns a black and white image plus hints into a ScanResult
 * or throws ScanException.
 */
package scan;

import image.DbHelper;

import java.util.Map;

public interface BarcodeReader {

    void reset();

    ScanResult decode(DbHelper image, Map hints) throws ScanException;
}
