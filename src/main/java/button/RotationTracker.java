package button;

import android.view.View;

/**
 * Keeps a view in a software layer while it is turned by other than a multiple of 90 degrees.
 */
public final class RotationTracker {
    public final View view;
    public float rotation;

    public RotationTracker(View view) {
        this.view = view;
    }

    public void updateRotation() {
        view.setLayerType(rotation % 90 == 0 ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_SOFTWARE, null);
    }
}
