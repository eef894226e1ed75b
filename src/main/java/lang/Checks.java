/*
 * Null checks that throw NullPointerException naming the value or parameter, and an equality test
 * where two nulls are equal and null never equals a non-null.
 */
package lang;

public final class Checks {

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
    }

    public static void checkParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("parameter " + name + " is null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
