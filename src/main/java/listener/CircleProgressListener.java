package listener;

/**
 * Hears touches on a circular level view (VDevCirBaseView).
 */
public interface CircleProgressListener {
    /**
     * @param changed  whether the touch changed the view's checked state
     * @param selected whether the view is selected after the touch
     */
    void onStateChanged(boolean changed, boolean selected);
}
