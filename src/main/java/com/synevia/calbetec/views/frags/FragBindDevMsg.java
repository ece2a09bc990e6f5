/*
 * Shows the instruction for one step of binding a device, choosing the title, message and image
 * from the step's name and the device type in the arguments. The power-on and pairing steps each
 * build resource names from the type and fall back to the 0101 texts when no resource matches.
 * onResume renames the step through the host callback, and loadData advances to the next step at
 * once.
 */
package com.synevia.calbetec.views.frags;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calbetec.wellness.R;

import app.presenter.BasePresenter;

import view.BaseView;

public class FragBindDevMsg extends NamedFragment {
    @BindView(R.id.frag_binddevmsg_title)
    public TextView tvTitle;
    @BindView(R.id.frag_binddevmsg_msg)
    public TextView tvMsg;
    @BindView(R.id.frag_binddevmsg_icon)
    public ImageView imgDevIcon;

    @Override
    public void initView() {

        // The arguments must be set and hold both keys.
        String type = getArguments().getString("INTENT_BINDSCANTYPE");
        String name = getArguments().getString("INTENT_BINDSCANNAME");
        // If the name matches neither step, title and message stay empty and the image keeps the
        // layout's default.
        String title = "";
        String msg = "";
        int drawable = 0;
        if (getString(R.string.bindstep_opendev).equals(getName())) {
            // getIdentifier returns 0 when no resource with that name exists, which selects the
            // fallback text.
            int id = getResources().getIdentifier("teach_power_title_" + type, "string", getActivity().getPackageName());
            title = id != 0 ? getString(id) : getString(R.string.teach_power_title_0101);
            id = getResources().getIdentifier("teach_power_message_" + type, "string", getActivity().getPackageName());
            msg = id != 0 ? getString(id) : getString(R.string.teach_power_message_0101);
            // With no matching mipmap, drawable stays 0 and the image is left unchanged.
            drawable = getResources().getIdentifier("teach_power_" + type, "mipmap", getActivity().getPackageName());
        } else if (getString(R.string.bindstep_inparemode).equals(getName())) {
            int id = getResources().getIdentifier("teach_pair_title_" + type, "string", getActivity().getPackageName());
            // Pairing texts are formatted with the device name; the fallback texts are not.
            title = id != 0 ? getString(id, name) : getString(R.string.teach_pair_title_0101);
            id = getResources().getIdentifier("teach_pair_message_" + type, "string", getActivity().getPackageName());
            msg = id != 0 ? getString(id, name) : getString(R.string.teach_pair_message_0101);
            drawable = getResources().getIdentifier("teach_pair_" + type, "mipmap", getActivity().getPackageName());
        }
        if (drawable != 0) {
            imgDevIcon.setImageResource(drawable);
        }
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }

    @Override
    public void onResume() {
        // The callback cast that follows requires the host callback to implement
        // NamedFragmentCallback, otherwise a ClassCastException is thrown.
        super.onResume();
        ((NamedFragmentCallback) callback).onNameChanged(getString(R.string.havedonethat));
    }

    @Override
    public void loadData() {
        // The step has nothing to load, so it reports itself finished straight away.
        callback.onNext(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_binddevmsg;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }
}
