/*
 * Saved view state that carries a sparse array of Parcelables keyed by int id, on top of the
 * superclass's super state. writeToParcel writes the super state, the count, an id array and a
 * parcelable array. The parcel constructor reads the count, ids and parcelables in that same order
 * and pairs them by index. The order of writes and reads must stay matched.
 */
package widget.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import common.ParcelableCreator;

import state.BaseState;

public final class SavedState extends BaseState {

    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator(2);
    public SparseArray<Parcelable> items;

    public SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        final int size = in.readInt();
        int[] ids = new int[size];
        in.readIntArray(ids);
        Parcelable[] parcelables = in.readParcelableArray(loader);
        // keyAt returns ids in ascending order on write, so append rebuilds the array in order.
        items = new SparseArray<>(size);
        for (int i = 0; i < size; ++i)
            items.append(ids[i], parcelables[i]);
    }

    public SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
        // A null items map is written as count 0, so it reads back as an empty SparseArray rather
        // than null.
        final int size = items != null ? items.size() : 0;
        out.writeInt(size);
        int[] ids = new int[size];
        Parcelable[] parcelables = new Parcelable[size];
        for (int i = 0; i < size; ++i) {
            ids[i] = items.keyAt(i);
            parcelables[i] = items.valueAt(i);
        }
        out.writeIntArray(ids);
        out.writeParcelableArray(parcelables, flags);
    }
}
