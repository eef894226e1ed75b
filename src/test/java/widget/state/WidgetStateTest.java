/*
 * Tests PreDrawDispatcher, which on each pre-draw hands work to a CoordinatorLayout or a
 * RotationTracker depending on its int kind. It also tests that SavedState survives a write to and
 * read from a Parcel. Both tests run under Robolectric because they use View, Bundle and Parcel.
 */
package widget.state;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseArray;
import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import button.RotationTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetStateTest {

    @Test
    public void preDrawHandsOnToLayoutOrRotation() {
        CoordinatorLayout layout = new CoordinatorLayout();
        // Kind 0 passes event type 0 to onChildViewsChanged, and returning true lets drawing go
        // on.
        assertTrue(new PreDrawDispatcher(0, layout).onPreDraw());
        assertEquals(0, layout.lastEventType);

        View view = new View(RuntimeEnvironment.getApplication());
        RotationTracker tracker = new RotationTracker(view);
        // Kind 1 passes the pre-draw to the tracker, which records the view's current rotation.
        PreDrawDispatcher dispatcher = new PreDrawDispatcher(1, tracker);
        view.setRotation(45);
        assertTrue(dispatcher.onPreDraw());
        assertEquals(45f, tracker.rotation, 0);
        // At 45 degrees the view is given a software layer; after turning to 180 the layer is
        // removed.
        assertEquals(View.LAYER_TYPE_SOFTWARE, view.getLayerType());
        view.setRotation(180);
        dispatcher.onPreDraw();
        assertEquals(View.LAYER_TYPE_NONE, view.getLayerType());
        // an unchanged rotation leaves the layer alone
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        dispatcher.onPreDraw();
        assertEquals(View.LAYER_TYPE_HARDWARE, view.getLayerType());
    }

    @Test
    public void savedStateSurvivesAParcel() {
        Bundle superState = new Bundle();
        superState.putString("k", "super");
        SavedState state = new SavedState(superState);
        state.items = new SparseArray<>();
        Bundle item = new Bundle();
        item.putString("k", "seven");
        state.items.put(7, item);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets CREATOR read back from the start what was just written.
        parcel.setDataPosition(0);
        SavedState read = SavedState.CREATOR.createFromParcel(parcel);
        assertEquals("super", ((Bundle) read.superState).getString("k"));
        assertEquals(1, read.items.size());
        // The sparse array keeps key 7 and its bundle across the parcel.
        assertEquals("seven", ((Bundle) read.items.get(7)).getString("k"));
        parcel.recycle();
    }
}
