/*
 * Unit tests for the cache types. RingBuffer keeps only the newest items up to its capacity.
 * StateHolder, with DelegatingValue in front of it, stores a list value, null included, behind a
 * version counter.
 */
package app.cache;

import static org.junit.Assert.*;

import items.QueuedItem;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class CacheTest {

    @Test
    public void ringBufferKeepsTheNewestInOrder() {
        RingBuffer buffer = new RingBuffer(3, 0, 0);
        QueuedItem[] items = new QueuedItem[5];
        for (int i = 0; i < 5; i++) {
            items[i] = new QueuedItem(i);
            buffer.offer(items[i]);
        }
        Object[] kept = new Object[buffer.size];
        for (int i = 0; i < buffer.size; i++) {
            // Element i sits at (start + i) masked by length - 1. With capacity 3 and five offers,
            // items 2, 3 and 4 remain, in order.
            kept[i] = buffer.elements[(int) (buffer.getStart() + i) & buffer.elements.length - 1];
        }
        assertArrayEquals(new Object[]{items[2], items[3], items[4]}, kept);

        RingBuffer none = new RingBuffer(0, 0, 0);
        none.offer(items[0]);
        assertEquals(0, none.size);
        // A capacity of 0 never allocates an array and drops every offer.
        assertNull(none.elements);
    }

    @Test
    public void stateHolderStoresValuesAndNull() {
        StateHolder holder = new StateHolder(null);
        holder.setValue(new ArrayList<>(Arrays.asList("a")));
        assertEquals(Arrays.asList("a"), holder.getValue());
        int version = holder.version;
        holder.setValue(new ArrayList<>(Arrays.asList("a")));
        // Setting an equal list keeps the version, while setting null changes it.
        assertEquals(version, holder.version);
        holder.setValue(null);
        assertNotEquals(version, holder.version);
        assertNull(holder.getValue());
        holder.setValue(new ArrayList<>(Arrays.asList("b")));
        // DelegatingValue returns the very object its holder stores.
        assertSame(holder.getValue(), new DelegatingValue(holder).getValue());
    }
}
