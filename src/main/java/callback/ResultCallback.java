package callback;

/**
 * Tells whether a command sent to the device went through.
 */
public interface ResultCallback {
    void onResult(boolean success);
}
