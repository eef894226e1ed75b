/*
 * Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout, which is not served here: it
 * keeps the last event type handed to q(int), the call the pre-draw dispatcher makes.
 */
package androidx.coordinatorlayout.widget;

public class CoordinatorLayout {
    public int lastEventType = -1;

    public void q(int type) {
        lastEventType = type;
    }
}
