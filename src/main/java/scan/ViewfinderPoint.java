package scan;

/**
 * A point found in a camera frame, in the frame's pixels.
 */
public final class ViewfinderPoint {
    public final float x;
    public final float y;

    public ViewfinderPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
