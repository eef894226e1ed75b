/*
 * Holds a value in a volatile field, storing NULL_VALUE for null so that getValue can turn it back
 * into null. setValue ignores a value equal to the current state, and otherwise stores it and
 * moves the version counter, which is odd while an update is in progress.
 */
package app.cache;

import app.base.EmptyValues;

import lang.Checks;

public final class StateHolder extends EmptyValues implements ValueHolder {
    private volatile Object state;
    public int version;

    public StateHolder(Object state) {
        this.state = state;
    }

    public final void setValue(Cloneable value) {
        Object value_ = value;
        if (value == null) {
            value_ = NULL_VALUE;
        }

        int version_;
        update:
        {
            synchronized (this) {
                if (Checks.areEqual(this.state, value_)) {
                    return;
                }

                this.state = value_;
                version_ = this.version;
                // An even version starts an update: it becomes odd, and the loop below makes it
                // even again. If the version is already odd, it moves up by 2, stays odd, and this
                // call returns.
                if ((version_ & 1) == 0) {
                    ++version_;
                    this.version = version_;
                    break update;
                }

                version_ += 2;
                this.version = version_;
            }

            return;
        }

        // Example: version 0 becomes 1, and this loop makes it 2. If another call moves it to 3
        // meanwhile, the loop adopts 3 on one pass and sets 4 on the next.
        while (true) {
            synchronized (this) {
                int currentState;
                if ((currentState = this.version) == version_) {
                    ++currentState;
                    this.version = currentState;
                    break;
                }

                version_ = currentState;
            }
        }
    }

    @Override
    public final Object getValue() {
        Object state = this.state;
        return state == NULL_VALUE ? null : state;
    }
}
