/*
 * ValueHolder that forwards each getValue call to the wrapped holder, so it always returns the
 * delegate's current value.
 */
package app.cache;

public final class DelegatingValue implements ValueHolder {
    public final ValueHolder delegate;

    public DelegatingValue(ValueHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object getValue() {
        return this.delegate.getValue();
    }
}
