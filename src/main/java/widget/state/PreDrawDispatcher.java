/*
 * Pre-draw listener whose kind selects the action. Kind 0 tells a CoordinatorLayout target that
 * its child views changed. Any other kind treats the target as a RotationTracker and calls
 * updateRotation only when its view's rotation differs from the stored value. It always returns
 * true, so drawing goes ahead.
 */
package widget.state;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import button.RotationTracker;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {

    public final int kind;
    public final Object target;

    public PreDrawDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public boolean onPreDraw() {
        switch (kind) {
            case 0 :
                ((CoordinatorLayout) target).onChildViewsChanged(0);
                return true;
            default :
                RotationTracker tracker = (RotationTracker) target;
                final float rotation = tracker.view.getRotation();

                // For example, with 90 stored and 90 now nothing happens; with 0 stored and 90
                // now, 90 is saved before updateRotation runs.
                if (tracker.rotation == rotation)
                    return true;

                tracker.rotation = rotation;
                tracker.updateRotation();

                return true;
        }
    }
}
