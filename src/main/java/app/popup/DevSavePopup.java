/*
 * Builds a bottom popup with scene, schedule and cancel buttons, all handled by one click
 * listener. The choice is reported through SaveChoiceListener.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calbetec.wellness.R;

/**
 * Asks whether the current light and sound are saved as a scene (type 0) or as a schedule
 * (type 1). The popup closes before the choice is reported; cancel reports nothing.
 */
public class DevSavePopup extends BasePopup {

    public SaveChoiceListener choiceListener;

    public DevSavePopup(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        setHasBottomInset(true);
        setDismissOnTouch(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_dev_save, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first on every button, including cancel and when no listener is
                // set. So when the listener runs, this popup is already on its way out and can be
                // followed by another.
                dismiss2();
                if (choiceListener == null) {
                    return;
                }
                // The cancel id matches neither branch, so it only closes the popup.
                if (v.getId() == R.id.pop_dev_save_scene) {
                    choiceListener.onChoice(0);
                } else if (v.getId() == R.id.pop_dev_save_schedule) {
                    choiceListener.onChoice(1);
                }
            }
        };
        view.findViewById(R.id.pop_dev_save_scene).setOnClickListener(listener);
        view.findViewById(R.id.pop_dev_save_schedule).setOnClickListener(listener);
        view.findViewById(R.id.pop_dev_save_cancel).setOnClickListener(listener);
        return view;
    }

    public void setChoiceListener(SaveChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public interface SaveChoiceListener {
        void onChoice(int type);
    }
}
