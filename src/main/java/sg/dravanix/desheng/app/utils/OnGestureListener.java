/*
 * Callback for drag, pinch-scale and fling gestures, receiving distances, scale factor, focus
 * point and velocities.
 */
package sg.dravanix.desheng.app.utils;

public interface OnGestureListener {

    public void onDrag(float distanceX, float distanceY);
    public void onScale(float scaleFactor, float focusX, float focusY);
    public void onFling(float startX, float startY, float velocityX, float velocityY);
}
