/*
 * Gives access to one held value, typed only as Object.
 */
package app.cache;

public interface ValueHolder {
    Object getValue();
}
