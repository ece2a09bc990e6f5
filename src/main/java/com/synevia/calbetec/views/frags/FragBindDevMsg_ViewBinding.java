/*
 * Wires three views of a FragBindDevMsg into its fields from an inflated layout, and clears them
 * again on unbind. The constructor looks up each id as a required view of the given type. unbind
 * nulls its own target reference before it clears the fields.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragBindDevMsg_ViewBinding implements Unbinder {
  public FragBindDevMsg target;

  @UiThread
  public FragBindDevMsg_ViewBinding(FragBindDevMsg target, View source) {
    this.target = target;

    target.imgDevIcon = Utils.findRequiredViewAsType(source, R.id.frag_binddevmsg_icon, "field 'imgDevIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.frag_binddevmsg_title, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.frag_binddevmsg_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    FragBindDevMsg target = this.target;
    // unbind may run only once. The first call sets target to null, so any later call fails fast
    // here instead of touching a detached fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDevIcon = null;
    target.tvTitle = null;
    target.tvMsg = null;
  }
}
