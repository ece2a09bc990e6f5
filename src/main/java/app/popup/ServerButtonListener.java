/*
 * Lets the user pick the API server from three fixed entries. It finds which entry
 * ApiClient.baseUrl matches, opens a single-choice dialog with that entry checked, and passes the
 * current index and the URL array to ServerChoiceListener.
 */
package app.popup;

import android.app.AlertDialog;
import android.view.View;

import app.net.ApiClient;

public class ServerButtonListener implements View.OnClickListener {

    public final DebugPopup popup;

    public ServerButtonListener(DebugPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        int selected;
        if ("https://www.domestic.example:444/api/".equals(ApiClient.baseUrl)) {
            selected = 1;
        } else if ("https://app.overseas.example/api/".equals(ApiClient.baseUrl)) {
            selected = 2;
        } else {
            // Any base URL that matches neither known entry is shown as the first option, index 0.
            selected = 0;
        }

        // The array order must match the labels and the indexes 1 and 2 tested above, because
        // CacheClearTask reads this array by the chosen index.
        String[] urls = {
                "https://test.server.example:444/api/",
                "https://www.domestic.example:444/api/",
                "https://app.overseas.example/api/",
        };

        new AlertDialog.Builder(popup.context)
                .setSingleChoiceItems(new String[]{"测试服务器", "国内服务器", "海外服务器"}, selected,
                        new ServerChoiceListener(this, selected, urls)).show();
    }
}
