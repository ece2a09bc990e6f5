/*
 * Builds a centred, scaling dialog that fills in the announcement's fields when it is shown. The
 * announcement must be non-null by then, because createView reads it without a check.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Announcement;

/**
 * Shows one announcement: its name, publish time and HTML content. The button only closes it.
 */
public class AnnouncementDialog extends BasePopup {

    public Announcement announcement;

    public AnnouncementDialog(Context context, Announcement announcement) {
        super(context);
        this.announcement = announcement;
    }

    @Override
    public View createView() {
        setGravity(Gravity.CENTER);
        setAnimStyle(R.style.popwin_style_scale);
        // Takes 85% of the screen width, e.g. a 1080 px wide display gives 918 px. The height
        // keeps the base default of wrapping the content.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f));
        View view = LayoutInflater.from(context).inflate(R.layout.pop_announcement, null);
        ((TextView) view.findViewById(R.id.pop_announcement_title)).setText(announcement.getName());
        ((TextView) view.findViewById(R.id.pop_announcement_time)).setText(announcement.getPublishTime());
        WebView contentView = view.findViewById(R.id.pop_announcement_content);
        // A null content becomes an empty page rather than an error. loadDataWithBaseURL takes the
        // HTML as it is, without encoding, and a null base URL makes the page load as about:blank.
        contentView.loadDataWithBaseURL(null, announcement.getContent() == null ? "" : announcement.getContent(), "text/html", "UTF-8", null);
        view.findViewById(R.id.pop_announcement_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
            }
        });
        return view;
    }
}
