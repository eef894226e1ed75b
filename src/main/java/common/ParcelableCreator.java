/*
 * Builds saved view states from parcels according to its kind. Only kind 2 is known, and it makes
 * a SavedState; any other kind throws IllegalStateException.
 */
package common;

import android.os.Parcel;
import android.os.Parcelable;

import widget.state.SavedState;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind; // 2, SavedState

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        switch (kind) {
            case 2:
                return new SavedState(in, loader);
            default:
                throw new IllegalStateException("no state of kind " + kind);
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // A null loader makes the parcel fall back to its default class loader for the nested
        // state.
        return createFromParcel(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        // Makes SavedState arrays for any kind.
        return new SavedState[size];
    }
}
