/*
 * Reacts to a pick in the server dialog. Picking the already active entry only closes the dialog.
 * Any other pick opens a confirmation dialog and carries the picked index to ServerSwitchCallback.
 */
package app.popup;

import android.content.DialogInterface;

import dialog.DialogFactory;

public class ServerChoiceListener implements DialogInterface.OnClickListener {

    public final ServerButtonListener button;
    public final int selected;
    public final String[] urls;

    public ServerChoiceListener(ServerButtonListener button, int selected, String[] urls) {
        this.button = button;
        this.selected = selected;
        this.urls = urls;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (selected == which) return;
        DialogFactory.showConfirm(button.popup.context,
                "服务器切换需要重启应用，需要重新登录！", new ServerSwitchCallback(this, which));
    }
}
