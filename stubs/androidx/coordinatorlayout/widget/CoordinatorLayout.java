/*
 * Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout, which is not served here: it
 * keeps the last event type handed to onChildViewsChanged(int), the call the pre-draw dispatcher
 * makes.
 */
package androidx.coordinatorlayout.widget;

public class CoordinatorLayout {
    public int lastEventType = -1;

    public void onChildViewsChanged(int type) {
        lastEventType = type;
    }
}
