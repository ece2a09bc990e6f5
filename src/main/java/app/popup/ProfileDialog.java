/*
 * Builds a full-width popup with the popwin_style_r2l_tran animation and a top inset. One shared
 * click listener sends the back button to dismiss2 and each of the two rows to openAccountPage,
 * which starts ActLoginOrReg with the chosen type in the INTENT_LOGRE extra.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.acts.ActLoginOrReg;

/**
 * Account security page: change the password or close the account. Both open ActLoginOrReg with
 * the matching INTENT_LOGRE type (4 change password, 6 close account).
 */
public class ProfileDialog extends BasePopup {

    public ProfileDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        setAnimStyle(R.style.popwin_style_r2l_tran);
        setHasTopInset(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_profile_dialog, null);
        // The listener is shared by all three views and picks the action by view id; a click from
        // any other id does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_profile_back:
                        dismiss2();
                        break;
                    case R.id.pop_profile_psd:
                        openAccountPage(4);
                        break;
                    case R.id.pop_profile_close_acc:
                        openAccountPage(6);
                        break;
                }
            }
        };
        view.findViewById(R.id.pop_profile_back).setOnClickListener(listener);
        view.findViewById(R.id.pop_profile_psd).setOnClickListener(listener);
        view.findViewById(R.id.pop_profile_close_acc).setOnClickListener(listener);
        return view;
    }

    /**
     * Starts the activity without dismissing the popup, so it stays open behind the new page until
     * back is pressed.
     */
    public final void openAccountPage(int type) {
        Intent intent = new Intent(context, ActLoginOrReg.class);
        intent.putExtra("INTENT_LOGRE", type);
        context.startActivity(intent);
    }
}
