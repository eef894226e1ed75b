package state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved view state that keeps the state of the class above it; subclasses write superState first.
 */
public abstract class BaseState implements Parcelable {
    public Parcelable superState;

    public BaseState(Parcelable superState) {
        this.superState = superState;
    }

    public BaseState(Parcel in, ClassLoader loader) {
        this.superState = in.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
