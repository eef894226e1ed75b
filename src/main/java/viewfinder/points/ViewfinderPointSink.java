/*
 * Wraps a viewfinder view and appends each given point to that view's resultPoints collection, so
 * callers add points without holding the view.
 */
package viewfinder.points;

import scan.ViewfinderPoint;

import view.ViewfinderView;

public final class ViewfinderPointSink {
    public final ViewfinderView viewfinder;

    public ViewfinderPointSink(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    public void addResultPoint(ViewfinderPoint point) {
        viewfinder.resultPoints.add(point);
    }
}
