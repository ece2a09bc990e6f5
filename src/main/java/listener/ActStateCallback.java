package listener;

/**
 * Told by the controller page whether its power button is on; when off, with the button's size
 * and its location in the window.
 */
public interface ActStateCallback {
    void onPowerButtonState(boolean on, int width, int height, int[] location);
}
