/*
 * Draws each point in resultPoints as a yellow anti-aliased dot of radius 4. MainActivity clears
 * the list at each frame and fills it from the decoder's point callback, then postInvalidate leads
 * to onDraw. Points are drawn at their given coordinates, with no scaling from frame to view.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import scan.ViewfinderPoint;

/**
 * Lies over the camera preview and shows the points the decoder found as small dots.
 */
public final class ViewfinderView extends View {
    /**
     * Public so the activity can clear and fill it.
     */
    public final List<ViewfinderPoint> resultPoints = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ViewfinderPoint point : resultPoints) {
            canvas.drawCircle(point.x, point.y, 4, paint);
        }
    }
}
