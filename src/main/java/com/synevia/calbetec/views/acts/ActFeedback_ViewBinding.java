/*
 * Wires up ActFeedback's views when constructed and undoes the wiring in unbind. The constructor
 * looks up four views by id and stores them in the target's fields. It then attaches a debounced
 * click listener to both the submit and the back button. Both listeners forward to target.onClick,
 * which must tell the buttons apart by the view it receives. The button views are kept so unbind
 * can detach their listeners.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the feedback form's fields and its submit and back buttons, as ActFeedback's @BindView and
 * @OnClick ask.
 */
public class ActFeedback_ViewBinding implements Unbinder {
  public ActFeedback target;

  public View submitView;

  public View backView;

  @UiThread
  public ActFeedback_ViewBinding(final ActFeedback target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception that names the field if the layout lacks the id
    // or the view has a different type.
    target.etContact = Utils.findRequiredViewAsType(source, R.id.frag_feeback_contact, "field 'etContact'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.frag_feeback_content, "field 'etContent'", EditText.class);
    target.reType = Utils.findRequiredViewAsType(source, R.id.frag_feeback_list, "field 'reType'", RecyclerView.class);
    target.layoutSmart = Utils.findRequiredViewAsType(source, R.id.layoutSmart, "field 'layoutSmart'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.frag_feedback_submit, "method 'onClick'");
    submitView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_feedback_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActFeedback target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContact = null;
    target.etContent = null;
    target.reType = null;
    target.layoutSmart = null;

    // Removing the listeners drops the reference to target that each anonymous listener holds.
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
