/*
 * Lists the days in a RecyclerView through WeekDayAdapter. Each row tap flips that WeekDay's check
 * and redraws only its row. The callback carries no data, so a caller that keeps the list it
 * passed in reads the new checks from those same objects.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WeekDayAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WeekDay;

import java.util.List;

/**
 * Repeat-days picker. Taps toggle the check of the given WeekDay objects in place; submit reports
 * through SubmitCallback and closes, close only dismisses.
 */
public class WeekPopup extends BasePopup implements OnItemClickListener {

    public List<WeekDay> days;
    public WeekDayAdapter adapter;
    public SubmitCallback submitCallback;

    public WeekPopup(Context context, List<WeekDay> days) {
        super(context);
        this.days = days;
    }

    @Override
    public View createView() {
        setHasBottomInset(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_week, null);
        RecyclerView recyclerView = view.findViewById(R.id.pop_week_re);
        // With no item animator, notifyItemChanged redraws the tapped row at once instead of
        // cross-fading it.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is only created here, so it stays null until createView runs; onItemClick
        // reads it.
        adapter = new WeekDayAdapter(R.layout.item_timedown_select, days);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback set, submit acts exactly like close.
                if (v.getId() == R.id.pop_week_submit && submitCallback != null) {
                    submitCallback.onSubmit();
                }
                dismiss2();
            }
        };
        view.findViewById(R.id.pop_week_submit).setOnClickListener(listener);
        view.findViewById(R.id.pop_week_close).setOnClickListener(listener);
        return view;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Reads from the field, which has the concrete WeekDay type, rather than the
        // wildcard-typed adapter parameter.
        WeekDay day = this.adapter.getItem(position);
        day.setCheck(!day.isCheck());
        this.adapter.notifyItemChanged(position);
    }

    /**
     * The click listener reads this field at click time, so setting it before or after createView
     * both work.
     */
    public void setSubmitCallback(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    public interface SubmitCallback {
        void onSubmit();
    }
}
