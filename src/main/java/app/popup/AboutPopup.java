/*
 * Builds the About panel: it inflates the layout, wires one shared click listener to six rows, and
 * fills in the version name and a new-version badge. A click either closes the panel, opens a mail
 * chooser through sendEmail, opens a web page or the app store through CommonUtils, or shows a
 * toast. Two rows behave differently depending on which base URL ApiClient currently holds. The
 * context must be an ActBase for the version-row toast.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.ApiClient;
import util.CommonUtils;
import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.Logger;
import com.calbetec.wellness.R;
import com.synevia.calbetec.views.acts.ActBase;

public class AboutPopup extends BasePopup {

	public AboutListener listener;

	public AboutPopup(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		setAnimStyle(R.style.popwin_style_r2l_tran);
		setTouchable(false);
		setHasTopInset(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View v = LayoutInflater.from(context).inflate(R.layout.pop_aboutus, null);
		// The filing row is shown only when ApiClient.baseUrl equals this one endpoint; otherwise
		// it is INVISIBLE, so it still keeps its space in the layout.
		v.findViewById(R.id.aboutus_contact_icp).setVisibility("https://www.service-cn.example:444/api/".equals(ApiClient.baseUrl) ? View.VISIBLE : View.INVISIBLE);
		View.OnClickListener lis = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.aboutus_back:
						dismiss2();
						break;
					case R.id.aboutus_contack_par:
						// sendEmail returns false only when starting the chooser throws, and that
						// case is only logged.
						if(!sendEmail(context,context.getString(R.string.support),"",context.getString(R.string.support_email))) {
							Logger.logMessage("启动邮件APP失败！");
						}
						break;
					case R.id.aboutus_contact_icp:
						CommonUtils.openUrl(context, "https://beian.miit.gov.cn/");
						break;
					case R.id.aboutus_agreement_par:
						CommonUtils.openH5Page(context, context.getString(R.string.user_agreement),
								context.getString(R.string.user_posy));
						break;
					case R.id.aboutus_appver_par:
						// The version row opens the store page only for this other endpoint; for
						// any other base URL it toasts that there is no new version.
						if (!"https://app.service-global.example/api/".equals(ApiClient.baseUrl)) {
							((ActBase) context).showSuccessToast(context.getString(R.string.nonewver));
							break;
						} else
							CommonUtils.openMarket(context, "com.android.vending");
						break;
					case R.id.aboutus_policy_par:
						CommonUtils.openH5Page(context, context.getString(R.string.privacy_poliy),
								context.getString(R.string.user_private));
						break;
				}
			}
		};

		((TextView) v.findViewById(R.id.aboutus_appver_tv)).setText(CommonUtils.getVersionName(context));
		v.findViewById(R.id.aboutus_back).setOnClickListener(lis);
		v.findViewById(R.id.aboutus_contack_par).setOnClickListener(lis);
		v.findViewById(R.id.aboutus_agreement_par).setOnClickListener(lis);
		v.findViewById(R.id.aboutus_policy_par).setOnClickListener(lis);
		v.findViewById(R.id.aboutus_appver_par).setOnClickListener(lis);
		v.findViewById(R.id.aboutus_contact_icp).setOnClickListener(lis);

		// The badge shows whenever GlobalState.appNew holds any non-null value.
		v.findViewById(R.id.pop_app_new).setVisibility(GlobalState.appNew == null ? View.INVISIBLE : View.VISIBLE);
		return v;
	}


	/**
	 * tittle goes into EXTRA_SUBJECT and subject into EXTRA_TEXT, so the click handler's support
	 * label becomes the subject and its empty string the body.
	 */
	public boolean sendEmail(Context context, String tittle, String subject, String email) {
		Uri uri = Uri.parse("mailto:" + email);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra(Intent.EXTRA_EMAIL, email);
		it.putExtra(Intent.EXTRA_SUBJECT, tittle);
		it.putExtra(Intent.EXTRA_TEXT, subject);
		try {
			context.startActivity(Intent.createChooser(it, context.getString(R.string.send_email)));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setListener(AboutListener aboutListener) {
		listener = aboutListener;
	}

	public interface AboutListener {
	}
}
