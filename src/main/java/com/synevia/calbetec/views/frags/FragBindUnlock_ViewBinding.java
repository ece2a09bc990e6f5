/*
 * Attaches the name field, message text and colour list of a FragBindUnlock from its inflated
 * layout. unbind detaches them again.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragBindUnlock_ViewBinding implements Unbinder {
  public FragBindUnlock target;

  @UiThread
  public FragBindUnlock_ViewBinding(FragBindUnlock target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here while the
    // layout is being bound.
    target.etName = Utils.findRequiredViewAsType(source, R.id.frag_bindunlock_etname, "field 'etName'", EditText.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.frag_conclass_teach1, "field 'tvMessage'", TextView.class);
    target.reColorRe = Utils.findRequiredViewAsType(source, R.id.frag_bindunlock_color_re, "field 'reColorRe'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragBindUnlock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw, rather than nulling the fields of a
    // fragment that is already unbound.
    this.target = null;

    target.etName = null;
    target.tvMessage = null;
    target.reColorRe = null;
  }
}
