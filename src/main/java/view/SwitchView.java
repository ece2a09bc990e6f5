/*
 * Upload callbacks plus one notification of an on or off state.
 */
package view;

public interface SwitchView extends UploadView {
    void onSwitchChanged(boolean on);
}
