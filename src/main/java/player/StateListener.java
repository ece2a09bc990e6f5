/*
 * Reports whether the controls are visible and whether that change is animated.
 */
package player;

public interface StateListener {
    void onVisibilityChanged(boolean controlsVisible, boolean animated);
}
