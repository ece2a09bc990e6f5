package callback;

/**
 * A screen that registers with the listener registry (ActBase is one).
 */
public interface UiCallback {
}
