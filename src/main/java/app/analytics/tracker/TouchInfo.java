/*
 * Holds eight public touch values, set by callers and read by the trackers.
 */
package app.analytics.tracker;

public class TouchInfo {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;
    public int rawWidth;
    public int rawHeight;
}
