package items;

/**
 * One value put in a buffer.
 */
public final class QueuedItem {
    public final Object value;

    public QueuedItem(Object value) {
        this.value = value;
    }
}
