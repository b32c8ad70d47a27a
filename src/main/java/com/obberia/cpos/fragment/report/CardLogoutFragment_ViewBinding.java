/*
 * Wires CardLogoutFragment's four views by id after the base report binding has run, and sends
 * debounced clicks on the search button to clickSearch. unbind throws on a second call, clears
 * those fields and the listener, and then lets the base binding clear its own views.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class CardLogoutFragment_ViewBinding extends BaseDateReport_ViewBinding {
  private CardLogoutFragment target;

  /**
   * Kept only so that unbind can remove the listener, which captures the fragment.
   */
  private View searchBtnClickView;

  public CardLogoutFragment_ViewBinding(final CardLogoutFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewLogout = Utils.findRequiredViewAsType(source, R.id.recyclerView_card_logout, "field 'recyclerViewLogout'", RecyclerView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.textView_card_logout_message, "field 'numView'", TextView.class);
    View view;
    // Throws if the layout lacks this id; castView below also throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.search_mem_statistic, "field 'searchBtn' and method 'clickSearch'");
    target.searchBtn = Utils.castView(view, R.id.search_mem_statistic, "field 'searchBtn'", Button.class);
    searchBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    target.inputView = Utils.findRequiredViewAsType(source, R.id.editText_member_search, "field 'inputView'", EditText.class);
  }

  @Override
  public void unbind() {
    CardLogoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewLogout = null;
    target.numView = null;
    target.searchBtn = null;
    target.inputView = null;

    // Removing the listener drops the button's reference to the fragment before the base binding
    // is cleared.
    searchBtnClickView.setOnClickListener(null);
    searchBtnClickView = null;

    super.unbind();
  }
}
