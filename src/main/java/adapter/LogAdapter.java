/*
 * Shows command log strings and, next to each one, up to three button keys whose code matches that
 * string. putButtonKey and clearButtonKeys fill the map from key name to key, and getKeyLabels
 * searches that map on every bind. Each label is encoded as the key name plus "_1" or "_0" for its
 * switch state, and convert splits it apart again. Rows with no matching key hide their key area.
 */
package adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.chad.library.adapter.base.BaseQuickAdapter;

//按键记录列表
public class LogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;
    public int defaultBgColor = Color.parseColor("#373737"), offColor = Color.parseColor("#DC143C"), onColor = Color.parseColor("#228B22");
    //按键名--按键
    public Map<String, ButtonKey> buttonKeys = new HashMap<>();

    public LogAdapter(int layoutId, List<String> list) {
        super(layoutId, list);
    }

    /**
     * A later call with the same name replaces the key stored earlier.
     */
    public void putButtonKey(String btnCode, ButtonKey buttonKey) {
        buttonKeys.put(btnCode, buttonKey);
    }

    public void clearButtonKeys() {
        buttonKeys.clear();
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.log_tv, item);
        // The position comes from looking the string up in the data list, so equal strings resolve
        // to the first match and highlight together.
        boolean selected = getItemPosition(item) == selectedPosition;
        helper.setBackgroundColor(R.id.log_tv, selected ? Color.BLUE : defaultBgColor);
        String[] labels = getKeyLabels(item);
        // Slots are filled in order, so an empty first label means no key matched.
        if (!TextUtils.isEmpty(labels[0])) {
            String[] nl1 = labels[0].split("_");
            String[] nl2 = labels[1].split("_");
            String[] nl3 = labels[2].split("_");
            // Each label splits into a name and a switch flag; for example, "Power_1" shows
            // "Power" with the on colour. An unused slot is an empty string, which splits into a
            // single element, so it has length 1 and is hidden below.
            helper.setText(R.id.log_key1, nl1[0]);
            helper.setText(R.id.log_key2, nl2[0]);
            helper.setText(R.id.log_key3, nl3[0]);

            //按钮开关
            if (nl1.length == 2) helper.setBackgroundColor(R.id.log_key1, nl1[1].equals("0") ? offColor : onColor);
            if (nl2.length == 2) helper.setBackgroundColor(R.id.log_key2, nl2[1].equals("0") ? offColor : onColor);
            if (nl3.length == 2) helper.setBackgroundColor(R.id.log_key3, nl3[1].equals("0") ? offColor : onColor);
            // A slot is hidden exactly when its label had no switch part, which only happens for
            // unused slots.
            helper.setGone(R.id.log_key1, nl1.length == 1);
            helper.setGone(R.id.log_key2, nl2.length == 1);
            helper.setGone(R.id.log_key3, nl3.length == 1);
        } else {
            // Recycled key views are reset to the on colour, even though the whole key area is
            // hidden in this case.
            helper.setBackgroundColor(R.id.log_key1, onColor);
            helper.setBackgroundColor(R.id.log_key2, onColor);
            helper.setBackgroundColor(R.id.log_key3, onColor);
        }

        helper.setVisible(R.id.item_cmd_keypar, !TextUtils.isEmpty(labels[0]));//无按键时不显示
    }

    /**
     * Fills the slots in the map's iteration order, which HashMap does not define, and stops after
     * three matches. The key code is turned into text with "" + before comparing, so code 5
     * matches the item "5". btnCode must not be null, since equals is called on it.
     */
    public final String[] getKeyLabels(String btnCode) {
        String[] labels = {"", "", ""};
        Set<Map.Entry<String, ButtonKey>> entries = buttonKeys.entrySet();
        int i = 0;
        for (Map.Entry<String, ButtonKey> e : entries) {
            if (!btnCode.equals("" + e.getValue().getCode())) continue;
            labels[i] = e.getKey() + "_" + (e.getValue().isButtonSwitch() ? "1" : "0");
            if (++i == 3) break;
        }
        return labels;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
