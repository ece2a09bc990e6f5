/*
 * Standalone callback contract, not based on BaseView, for range, empty, tick, flag and message
 * events.
 */
package view;

public interface CallbackView {
    void onRangeChanged(int newInc, int oldCount);

    void onEmpty();

    void onTick();

    void onFlagChanged(boolean disabled);

    void onMessageReceived(int code, String why);
}
