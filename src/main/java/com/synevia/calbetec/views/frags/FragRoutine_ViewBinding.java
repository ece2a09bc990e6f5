/*
 * Connects a FragRoutine to its layout. The constructor looks up five required views by id, stores
 * them in the fragment's fields and routes clicks on the edit text view to the fragment's onClick.
 * unbind nulls those fields and detaches the listener.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.VRoutineStatus;

public class FragRoutine_ViewBinding implements Unbinder {
  public FragRoutine target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's own tvRightEdit field
   * has been nulled.
   */
  public View tvRightEditView;

  @UiThread
  public FragRoutine_ViewBinding(final FragRoutine target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frag_routine_re, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Looked up once as a plain View because it both fills a field and receives a listener;
    // castView then checks that it really is a TextView.
    view = Utils.findRequiredView(source, R.id.frag_routine_edit, "field 'tvRightEdit' and method 'onClick'");
    target.tvRightEdit = Utils.castView(view, R.id.frag_routine_edit, "field 'tvRightEdit'", TextView.class);
    tvRightEditView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vTitlePar = Utils.findRequiredView(source, R.id.frag_routine_titlebar, "field 'vTitlePar'");
    target.vParent = Utils.findRequiredView(source, R.id.frag_routine_par, "field 'vParent'");
    target.vRoutineStatus = Utils.findRequiredViewAsType(source, R.id.frag_routine_statusBar, "field 'vRoutineStatus'", VRoutineStatus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragRoutine target = this.target;
    // Throws on a repeat call, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvRightEdit = null;
    target.vTitlePar = null;
    target.vParent = null;
    target.vRoutineStatus = null;

    tvRightEditView.setOnClickListener(null);
    tvRightEditView = null;
  }
}
