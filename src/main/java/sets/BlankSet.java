/*
 * A shared empty set that yields no elements and has size 0.
 */
package sets;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The empty set; it can't be added to.
 */
public final class BlankSet extends AbstractSet<Object> {
    public static final BlankSet INSTANCE = new BlankSet();

    /**
     * The private constructor makes INSTANCE the only one.
     */
    private BlankSet() {
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
