/*
 * Constants shared by subclasses: an empty Resumable array, and the Marker that StateHolder stores
 * in place of null.
 */
package app.base;

import async.Resumable;

import markers.Marker;

public abstract class EmptyValues {
    public static final Resumable[] EMPTY_ARRAY = new Resumable[0];
    public static final Marker NULL_VALUE;

    static {
        NULL_VALUE = new Marker(7, "NULL");
    }

}
