/*
 * Binds the quick-register fragment's views and routes their clicks to one handler. Text and image
 * views are found by id and stored on the fragment. Fifteen views get a debounced click listener
 * that calls target.onclick(View), so that handler decides what to do from the view passed in. Two
 * of these, layout_login and content, are click-only and have no fragment field. Each clickable
 * view is also kept in a private field here, and unbind() uses it to detach the listener after
 * clearing the fragment's fields.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class QuickRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() checks it for null to reject a second
   * call.
   */
  private QuickRegisterFragment target;

  /**
   * There is one private reference per clickable view, matching the fifteen listeners set in the
   * constructor. The fragment never sees these.
   */
  private View editTextPhoneView;

  private View editTextPasswordView;

  private View editTextSurePasswordView;

  private View editTextBranchNameView;

  private View editTextBusinessView;

  private View editTextContactsView;

  private View editTextAutoCodeView;

  private View editTextNoteView;

  private View editTextInvitationView;

  /**
   * Named after the checkView_photo id, although the fragment field it feeds is checkView.
   */
  private View checkViewPhotoView;

  /**
   * Holds the agreement text view that the fragment knows as tvArgee.
   */
  private View textViewRegisterAgreementView;

  private View btnGiveCodeView;

  private View btnRegisterView;

  /**
   * layout_login and content have no fragment field, so these two are the only references to them
   * held here.
   */
  private View layoutLoginView;

  private View contentView;

  public QuickRegisterFragment_ViewBinding(final QuickRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Display-only views are bound directly by type, with no listener and no private copy.
    target.loginMsgView = Utils.findRequiredViewAsType(source, R.id.tv_login_message, "field 'loginMsgView'", TextView.class);
    target.copyRightView = Utils.findRequiredViewAsType(source, R.id.copy_right, "field 'copyRightView'", TextView.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.version_register, "field 'versionView'", TextView.class);
    // For a view that is both a field and a click target, the view is looked up once, then cast to
    // the field type, stored, and given a listener. A missing id or a wrong type throws before any
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.editText_phone, "field 'editTextPhone' and method 'onclick'");
    target.editTextPhone = Utils.castView(view, R.id.editText_phone, "field 'editTextPhone'", EditText.class);
    editTextPhoneView = view;
    // Every listener passes the clicked view to onclick unchanged, so onclick can compare its id
    // against the bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Android's View uses a first tap on a view that is focusable in touch mode, as EditText is,
    // to give focus without a click. These listeners therefore run on taps while the field already
    // has focus.
    view = Utils.findRequiredView(source, R.id.editText_password, "field 'editTextPassword' and method 'onclick'");
    target.editTextPassword = Utils.castView(view, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    editTextPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_sure_password, "field 'editTextSurePassword' and method 'onclick'");
    target.editTextSurePassword = Utils.castView(view, R.id.editText_sure_password, "field 'editTextSurePassword'", EditText.class);
    editTextSurePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_branch_name, "field 'editTextBranchName' and method 'onclick'");
    target.editTextBranchName = Utils.castView(view, R.id.editText_branch_name, "field 'editTextBranchName'", EditText.class);
    editTextBranchNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_business, "field 'editTextBusiness' and method 'onclick'");
    target.editTextBusiness = Utils.castView(view, R.id.editText_business, "field 'editTextBusiness'", EditText.class);
    editTextBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_contacts, "field 'editTextContacts' and method 'onclick'");
    target.editTextContacts = Utils.castView(view, R.id.editText_contacts, "field 'editTextContacts'", EditText.class);
    editTextContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_auto_code, "field 'editTextAutoCode' and method 'onclick'");
    target.editTextAutoCode = Utils.castView(view, R.id.editText_auto_code, "field 'editTextAutoCode'", EditText.class);
    editTextAutoCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_note, "field 'editTextNote' and method 'onclick'");
    target.editTextNote = Utils.castView(view, R.id.editText_note, "field 'editTextNote'", EditText.class);
    editTextNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_Invitation, "field 'editTextInvitation' and method 'onclick'");
    target.editTextInvitation = Utils.castView(view, R.id.editText_Invitation, "field 'editTextInvitation'", EditText.class);
    editTextInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The checkbox is bound without a listener, unlike the checkView_photo image, which is routed
    // to onclick.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_register, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.checkView_photo, "field 'checkView' and method 'onclick'");
    target.checkView = Utils.castView(view, R.id.checkView_photo, "field 'checkView'", ImageView.class);
    checkViewPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The description string names the field tvArgee, so a missing or mistyped view is reported
    // under that name.
    view = Utils.findRequiredView(source, R.id.textView_register_agreement, "field 'tvArgee' and method 'onclick'");
    target.tvArgee = Utils.castView(view, R.id.textView_register_agreement, "field 'tvArgee'", TextView.class);
    textViewRegisterAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // btnGiveCode and btnRegister are cast to TextView rather than Button, so any TextView
    // subclass in the layout passes the cast.
    view = Utils.findRequiredView(source, R.id.btn_give_code, "field 'btnGiveCode' and method 'onclick'");
    target.btnGiveCode = Utils.castView(view, R.id.btn_give_code, "field 'btnGiveCode'", TextView.class);
    btnGiveCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onclick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Bound by type only; neither the QR image nor the agreement list receives a listener here.
    target.imageViewQR = Utils.findRequiredViewAsType(source, R.id.imageView_qr, "field 'imageViewQR'", ImageView.class);
    target.recyclerViewAgreement = Utils.findRequiredViewAsType(source, R.id.recycle_agreement, "field 'recyclerViewAgreement'", RecyclerView.class);
    // These are click-only lookups: the description mentions only the method, and no cast is done
    // because no field is set.
    view = Utils.findRequiredView(source, R.id.layout_login, "method 'onclick'");
    layoutLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // This R.id.content is the app's own resource id, since R is imported from the app package. It
    // is looked up inside source like the others.
    view = Utils.findRequiredView(source, R.id.content, "method 'onclick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuickRegisterFragment target = this.target;
    // A second call throws IllegalStateException, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first. The listener owners below are reached through this
    // object's own fields, not through the fragment.
    target.loginMsgView = null;
    target.copyRightView = null;
    target.versionView = null;
    target.editTextPhone = null;
    target.editTextPassword = null;
    target.editTextSurePassword = null;
    target.editTextBranchName = null;
    target.editTextBusiness = null;
    target.editTextContacts = null;
    target.editTextAutoCode = null;
    target.editTextNote = null;
    target.editTextInvitation = null;
    target.checkBox = null;
    target.checkView = null;
    target.tvArgee = null;
    target.btnGiveCode = null;
    target.btnRegister = null;
    target.imageViewQR = null;
    target.recyclerViewAgreement = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the fragment. Setting the field to null then drops this object's hold on the view.
    editTextPhoneView.setOnClickListener(null);
    editTextPhoneView = null;
    editTextPasswordView.setOnClickListener(null);
    editTextPasswordView = null;
    editTextSurePasswordView.setOnClickListener(null);
    editTextSurePasswordView = null;
    editTextBranchNameView.setOnClickListener(null);
    editTextBranchNameView = null;
    editTextBusinessView.setOnClickListener(null);
    editTextBusinessView = null;
    editTextContactsView.setOnClickListener(null);
    editTextContactsView = null;
    editTextAutoCodeView.setOnClickListener(null);
    editTextAutoCodeView = null;
    editTextNoteView.setOnClickListener(null);
    editTextNoteView = null;
    editTextInvitationView.setOnClickListener(null);
    editTextInvitationView = null;
    checkViewPhotoView.setOnClickListener(null);
    checkViewPhotoView = null;
    textViewRegisterAgreementView.setOnClickListener(null);
    textViewRegisterAgreementView = null;
    btnGiveCodeView.setOnClickListener(null);
    btnGiveCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    layoutLoginView.setOnClickListener(null);
    layoutLoginView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
