/*
 * Shows a centred popup menu with a title and one text row per map entry. Each row stands in for a
 * view elsewhere on screen. createView inflates the layout and adds the rows in the map's
 * iteration order. onClick closes the popup and then clicks the view stored in the row's tag, so
 * choosing a row acts like tapping that view.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetec.wellness.R;

import java.util.Map;

import calbetec.util.DensityUtil;

public class MenuPopupWindow extends BasePopup implements View.OnClickListener {

    /**
     * Title text placed in the menu's header.
     */
    public String x;
    /**
     * Maps each target view to its row label, and rows appear in the map's iteration order.
     */
    public Map<View, String> y;

    public MenuPopupWindow(Context context, String title, Map<View, String> data) {
        super(context);
        this.x = title;
        this.y = data;
    }

    @Override
    public View createView() {
        setHasBottomInset(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimStyle(R.style.popwin_style_scale);
        setGravity(Gravity.CENTER);

        View containerView = LayoutInflater.from(context).inflate(R.layout.pop_menu, null);
        LinearLayout menuContainer = containerView.findViewById(R.id.pop_menu_container);

        ((TextView) containerView.findViewById(R.id.pop_menu_title)).setText(x);

        TextView item;
        // 12 dp converted to pixels for the current screen density, used as the top and bottom
        // padding of each row.
        int padding = DensityUtil.dp2px(context, 12);
        // Each menu item carries the view to click as its tag
        for (Map.Entry<View, String> entry : y.entrySet()) {
            item = (TextView) LayoutInflater.from(context).inflate(R.layout.view_popmenu_item, null);
            item.setText(entry.getValue());
            item.setTag(entry.getKey());
            item.setOnClickListener(this);
            item.setPadding(0, padding, 0, padding);
            menuContainer.addView(item);
        }

        return containerView;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the click is forwarded, so the target's handler runs with
        // the menu already closed.
        dismiss2();
        ((View) v.getTag()).performClick();
    }
}
