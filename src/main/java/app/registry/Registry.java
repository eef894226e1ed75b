/*
 * Singleton with a names set that starts as BlankSet.INSTANCE and a map that starts empty.
 */
package app.registry;

import java.util.LinkedHashMap;
import java.util.Set;

import sets.BlankSet;

public final class Registry {
    public static final Registry INSTANCE = new Registry();
    public final Set names;
    public final LinkedHashMap map;

    public Registry() {
        this.names = BlankSet.INSTANCE;
        // A LinkedHashMap iterates in insertion order.
        this.map = new LinkedHashMap<>();
    }
}
