/*
 * Standalone two-method contract for index and enabled-state changes.
 */
package view;

public interface FlagView {
    void onIndexChanged(int index);
    void onEnabledChanged(boolean enabled);
}
