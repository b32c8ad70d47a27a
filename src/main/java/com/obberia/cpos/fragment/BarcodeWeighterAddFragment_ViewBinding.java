/*
 * Connects the barcode-weighter add screen's layout to a BarcodeWeighterAddFragment. The
 * constructor stores ten required views in the fragment's fields. It also attaches debounced click
 * listeners that call addHotKey and confirm. The two button views are kept only so unbind can
 * detach their listeners. unbind then nulls every bound field and the target, and throws if called
 * again.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.goods_view.GoodsView;

public class BarcodeWeighterAddFragment_ViewBinding implements Unbinder {
  private BarcodeWeighterAddFragment target;

  private View viewBtnAddHotKey;

  private View viewBtnSave;

  public BarcodeWeighterAddFragment_ViewBinding(final BarcodeWeighterAddFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTextViewBarCodeName = Utils.findRequiredViewAsType(source, R.id.tv_bar_code_name, "field 'mTextViewBarCodeName'", TextView.class);
    target.mEditTextBarCodeName = Utils.findRequiredViewAsType(source, R.id.editText_bar_code_name, "field 'mEditTextBarCodeName'", EditText.class);
    target.mTextViewBarCodeType = Utils.findRequiredViewAsType(source, R.id.tv_bar_code_type, "field 'mTextViewBarCodeType'", TextView.class);
    target.mSpinnerType = Utils.findRequiredViewAsType(source, R.id.value_type_barcode, "field 'mSpinnerType'", Spinner.class);
    target.mTextViewBarCodeIp = Utils.findRequiredViewAsType(source, R.id.tv_bar_code_ip, "field 'mTextViewBarCodeIp'", TextView.class);
    target.mEditTextBarCodeIp = Utils.findRequiredViewAsType(source, R.id.editText_ip, "field 'mEditTextBarCodeIp'", EditText.class);
    // The progress bar is looked up as a plain View without a type check, unlike the other fields.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBarTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'progressBarTextContent'", TextView.class);
    target.mButtonAllKindChoosed = Utils.findRequiredViewAsType(source, R.id.btn_all_forbidden, "field 'mButtonAllKindChoosed'", Button.class);
    target.mGoodsView = Utils.findRequiredViewAsType(source, R.id.gv_choose, "field 'mGoodsView'", GoodsView.class);
    // The add-hot-key and save buttons are not stored in the fragment; they exist here only for
    // their click handlers.
    view = Utils.findRequiredView(source, R.id.btn_add_hot_key, "method 'addHotKey'");
    viewBtnAddHotKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addHotKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'confirm'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    BarcodeWeighterAddFragment target = this.target;
    // A cleared target means bindings were already released, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewBarCodeName = null;
    target.mEditTextBarCodeName = null;
    target.mTextViewBarCodeType = null;
    target.mSpinnerType = null;
    target.mTextViewBarCodeIp = null;
    target.mEditTextBarCodeIp = null;
    target.progressBar = null;
    target.progressBarTextContent = null;
    target.mButtonAllKindChoosed = null;
    target.mGoodsView = null;

    // Listeners are detached before the saved view references are nulled, which removes the last
    // link from these views back to the fragment.
    viewBtnAddHotKey.setOnClickListener(null);
    viewBtnAddHotKey = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
