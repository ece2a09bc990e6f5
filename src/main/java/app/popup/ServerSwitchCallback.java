/*
 * Closes the confirmation and, only when it was confirmed, starts CacheClearTask on a new thread,
 * so the file deletion and disk-cache clearing run off the UI thread.
 */
package app.popup;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;

public class ServerSwitchCallback implements DialogFactory.DialogCallback {
    public final ServerChoiceListener choice;
    /**
     * Position picked in the server dialog, used as an index into choice.urls.
     */
    public final int index;


    public ServerSwitchCallback(ServerChoiceListener choice, int index) {
        this.choice = choice;
        this.index = index;
    }

    @Override
    public void onResult(BottomPopupFragment popup, boolean confirmed) {
        popup.dismiss();
        if (confirmed) {
            new Thread(new CacheClearTask(this)).start();
        }
    }
}
