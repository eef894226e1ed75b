/*
 * Holds one read barcode: its text, raw bytes, points found and format, plus metadata keyed by
 * MetadataType.
 */
package scan;

import java.util.EnumMap;
import java.util.Map;

public final class ScanResult {
    public final String text;
    public final byte[] rawBytes;
    public final ViewfinderPoint[] points;
    public final CodeFormat format;
    /**
     * EnumMap keeps keys in enum order and refuses null keys; a later put for the same type
     * replaces the earlier value.
     */
    public final Map<MetadataType, Object> metadata = new EnumMap<>(MetadataType.class);

    public ScanResult(String text, byte[] rawBytes, ViewfinderPoint[] points, CodeFormat format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.points = points;
        this.format = format;
    }

    public void putMetadata(MetadataType type, Object value) {
        metadata.put(type, value);
    }
}
