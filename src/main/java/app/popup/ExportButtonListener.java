/*
 * Starts log export from the debug popup. A log file must already be chosen, or a long toast asks
 * for one. Then a three-way choice of local file, cloud upload or network log is shown.
 */
package app.popup;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ExportButtonListener implements View.OnClickListener {

    public final DebugPopup popup;
    /**
     * The text field and anchor view are kept for ExportChoiceListener; the cloud branch clears
     * this text field before it uploads.
     */
    public final EditText editText;
    public final View anchorView;


    public ExportButtonListener(DebugPopup popup, EditText editText, View anchorView) {
        this.popup = popup;
        this.editText = editText;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        if (popup.logFile == null) {
            Toast.makeText((AppCompatActivity) popup.context, "请先从[日志列表]选择一个日志文件", Toast.LENGTH_LONG).show();
            return;
        }
        String[] items = new String[]{"输出到本地", "输出到阿里云", "输出私有网络"};
        new AlertDialog.Builder(popup.context)
                .setSingleChoiceItems(items, 0, new ExportChoiceListener(this))
                .show();

    }

}
