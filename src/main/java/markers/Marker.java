package markers;

/**
 * A named value that stands for something else, such as null where null can't be stored.
 */
public final class Marker {
    public final int id;
    public final String name;

    public Marker(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
