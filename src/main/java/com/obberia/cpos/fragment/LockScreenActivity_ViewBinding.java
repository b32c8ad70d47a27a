/*
 * Binds the lock screen's layout to a LockScreenActivity and routes its button clicks back to that
 * activity. The binding constructor looks up each view by resource id under a root view, stores
 * typed references in the activity's fields, and attaches click listeners. Forty-five of those
 * listeners forward to the activity's onClick(View), one calls clickBack() and one calls
 * clickExit(). The binder keeps its own reference to every view that received a listener, so that
 * unbind() can later detach them. unbind() clears the activity's fields and those listeners, and
 * it may succeed only once per binder, because the cleared target doubles as the "already unbound"
 * marker.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can hold this object and call unbind() when the
 * views go away. The binder owns the listener registrations it creates, and the activity owns the
 * view fields that the binder fills in.
 */
public class LockScreenActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind(), which sets it to
     * null and uses that null to reject a second call.
     */
    private LockScreenActivity target;

    /**
     * Each of these 47 fields holds the view that got a click listener in the constructor, paired
     * by name with its id (viewSeven for btn_senven, viewUnlockOk for btn_unlock_ok, and so on).
     * They exist so that unbind() can reach views that have no field on the target, such as btn_ok
     * or btn_point, and remove their listeners.
     */
    private View viewSeven;
    private View viewEight;
    private View viewNine;
    private View viewFour;
    private View viewFive;
    private View viewSix;
    private View viewOne;
    private View viewTwo;
    private View viewThree;
    private View viewUnlockOk;
    private View viewDelete;
    private View viewZero;
    private View viewA;
    private View viewB;
    private View viewC;
    private View viewD;
    private View viewE;
    private View viewF;
    private View viewG;
    private View viewH;
    private View viewI;
    private View viewJ;
    private View viewK;
    private View viewL;
    private View viewM;
    private View viewN;
    private View viewO;
    private View viewP;
    private View viewQ;
    private View viewR;
    private View viewS;
    private View viewT;
    private View viewU;
    private View viewV;
    private View viewW;
    private View viewX;
    private View viewY;
    private View viewZ;
    private View viewBack;
    private View viewExit;
    private View viewOk;
    private View viewTop;
    private View viewXie;
    private View viewStar;
    private View viewSub;
    private View viewAdd;
    private View viewPoint;

    /**
     * Convenience form that binds against the activity's whole window by passing the decor view as
     * the search root. The layout must already be set on the activity, or the first required
     * lookup will throw.
     */
    public LockScreenActivity_ViewBinding(LockScreenActivity target) {
        // The decor view contains the content view, so every id searched below is found anywhere
        // in the activity's layout, including any nested includes.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The main binding path. It runs the lookups in a fixed order, and the first missing or
     * wrongly typed view throws an IllegalStateException, which leaves the remaining fields unset.
     * `target` is final because each anonymous listener below captures it.
     */
    public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
        this.target = target;

        // Reused scratch variable that holds the most recently found view while it is cast, stored
        // and given a listener.
        View view;
        // findRequiredViewAsType performs the lookup and the cast in one step. The quoted text
        // only feeds the exception message that is raised when the id is absent or the view is not
        // an ImageView.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        // The password entry field. It is bound as an EditText and gets no listener here, so any
        // text handling is left to the activity.
        target.lockPWD = Utils.findRequiredViewAsType(source, R.id.lock_pwd, "field 'lockPWD'", EditText.class);
        // Pattern repeated for each clickable key: find the view, cast it into the target's field,
        // remember it in the binder's own field, then attach the listener. The description names
        // both the field and the method, so a failure message points at both uses of the id.
        view = Utils.findRequiredView(source, R.id.btn_senven, "field 'btnGuqingSenven' and method 'onClick'");
        // castView is separate from the lookup because the same View object is needed uncast for
        // the binder field and for setOnClickListener. A view that is not a Button fails here,
        // with the field name in the message.
        target.btnGuqingSenven = Utils.castView(view, R.id.btn_senven, "field 'btnGuqingSenven'", Button.class);
        this.viewSeven = view;
        // ButterKnife's DebouncingOnClickListener keeps one static enabled flag shared by all such
        // listeners. After one click is handled, clicks on any of these buttons are dropped until
        // that flag is reset on the next main-thread pass. Two keys tapped almost together
        // therefore produce only the first call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every digit key sends the clicked view itself, so the activity's single onClick
                // must tell the keys apart by the view's id. For example, pressing btn_eight
                // reaches onClick with v.getId() equal to R.id.btn_eight.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_eight, "field 'btnGuqingEight' and method 'onClick'");
        target.btnGuqingEight = Utils.castView(view, R.id.btn_eight, "field 'btnGuqingEight'", Button.class);
        this.viewEight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_nine, "field 'btnGuqingNine' and method 'onClick'");
        target.btnGuqingNine = Utils.castView(view, R.id.btn_nine, "field 'btnGuqingNine'", Button.class);
        this.viewNine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The digits are bound in keypad row order (seven to nine, then four to six, then one to
        // three) rather than in numeric order. The order does not matter here, because each block
        // stands alone.
        view = Utils.findRequiredView(source, R.id.btn_four, "field 'btnGuqingFour' and method 'onClick'");
        target.btnGuqingFour = Utils.castView(view, R.id.btn_four, "field 'btnGuqingFour'", Button.class);
        this.viewFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_five, "field 'btnGuqingFive' and method 'onClick'");
        target.btnGuqingFive = Utils.castView(view, R.id.btn_five, "field 'btnGuqingFive'", Button.class);
        this.viewFive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_six, "field 'btnGuqingSix' and method 'onClick'");
        target.btnGuqingSix = Utils.castView(view, R.id.btn_six, "field 'btnGuqingSix'", Button.class);
        this.viewSix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_one, "field 'btnGuqingOne' and method 'onClick'");
        target.btnGuqingOne = Utils.castView(view, R.id.btn_one, "field 'btnGuqingOne'", Button.class);
        this.viewOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_two, "field 'btnGuqingTwo' and method 'onClick'");
        target.btnGuqingTwo = Utils.castView(view, R.id.btn_two, "field 'btnGuqingTwo'", Button.class);
        this.viewTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_three, "field 'btnGuqingThree' and method 'onClick'");
        target.btnGuqingThree = Utils.castView(view, R.id.btn_three, "field 'btnGuqingThree'", Button.class);
        this.viewThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_unlock_ok fills the field btnGuqingBr and, like the digit keys, routes to onClick(v)
        // instead of to a dedicated method. The activity must therefore recognise
        // R.id.btn_unlock_ok inside onClick.
        view = Utils.findRequiredView(source, R.id.btn_unlock_ok, "field 'btnGuqingBr' and method 'onClick'");
        target.btnGuqingBr = Utils.castView(view, R.id.btn_unlock_ok, "field 'btnGuqingBr'", Button.class);
        this.viewUnlockOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_delete fills btnGuqingClear and also goes through onClick(v), so deleting is told
        // apart from digit entry only by the view id.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnGuqingClear' and method 'onClick'");
        target.btnGuqingClear = Utils.castView(view, R.id.btn_delete, "field 'btnGuqingClear'", Button.class);
        this.viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_zero comes after the unlock and delete keys, ending the run of twelve numeric-pad
        // views that all share the onClick route.
        view = Utils.findRequiredView(source, R.id.btn_zero, "field 'btnGuqingZero' and method 'onClick'");
        target.btnGuqingZero = Utils.castView(view, R.id.btn_zero, "field 'btnGuqingZero'", Button.class);
        this.viewZero = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The 26 letter keys, A to Z, follow the same find, cast, remember and listen pattern.
        // Each sends its own view to onClick, which raises the number of distinct ids that one
        // handler must sort.
        view = Utils.findRequiredView(source, R.id.btn_A, "field 'btnA' and method 'onClick'");
        target.btnA = Utils.castView(view, R.id.btn_A, "field 'btnA'", Button.class);
        this.viewA = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_B, "field 'btnB' and method 'onClick'");
        target.btnB = Utils.castView(view, R.id.btn_B, "field 'btnB'", Button.class);
        this.viewB = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_C, "field 'btnC' and method 'onClick'");
        target.btnC = Utils.castView(view, R.id.btn_C, "field 'btnC'", Button.class);
        this.viewC = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_D, "field 'btnD' and method 'onClick'");
        target.btnD = Utils.castView(view, R.id.btn_D, "field 'btnD'", Button.class);
        this.viewD = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_E, "field 'btnE' and method 'onClick'");
        target.btnE = Utils.castView(view, R.id.btn_E, "field 'btnE'", Button.class);
        this.viewE = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_F, "field 'btnF' and method 'onClick'");
        target.btnF = Utils.castView(view, R.id.btn_F, "field 'btnF'", Button.class);
        this.viewF = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_G, "field 'btnG' and method 'onClick'");
        target.btnG = Utils.castView(view, R.id.btn_G, "field 'btnG'", Button.class);
        this.viewG = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_H, "field 'btnH' and method 'onClick'");
        target.btnH = Utils.castView(view, R.id.btn_H, "field 'btnH'", Button.class);
        this.viewH = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_I, "field 'btnI' and method 'onClick'");
        target.btnI = Utils.castView(view, R.id.btn_I, "field 'btnI'", Button.class);
        this.viewI = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_J, "field 'btnJ' and method 'onClick'");
        target.btnJ = Utils.castView(view, R.id.btn_J, "field 'btnJ'", Button.class);
        this.viewJ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_K, "field 'btnK' and method 'onClick'");
        target.btnK = Utils.castView(view, R.id.btn_K, "field 'btnK'", Button.class);
        this.viewK = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_L, "field 'btnL' and method 'onClick'");
        target.btnL = Utils.castView(view, R.id.btn_L, "field 'btnL'", Button.class);
        this.viewL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_M, "field 'btnM' and method 'onClick'");
        target.btnM = Utils.castView(view, R.id.btn_M, "field 'btnM'", Button.class);
        this.viewM = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_N, "field 'btnN' and method 'onClick'");
        target.btnN = Utils.castView(view, R.id.btn_N, "field 'btnN'", Button.class);
        this.viewN = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_O, "field 'btnO' and method 'onClick'");
        target.btnO = Utils.castView(view, R.id.btn_O, "field 'btnO'", Button.class);
        this.viewO = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_P, "field 'btnP' and method 'onClick'");
        target.btnP = Utils.castView(view, R.id.btn_P, "field 'btnP'", Button.class);
        this.viewP = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_Q, "field 'btnQ' and method 'onClick'");
        target.btnQ = Utils.castView(view, R.id.btn_Q, "field 'btnQ'", Button.class);
        this.viewQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_R, "field 'btnR' and method 'onClick'");
        target.btnR = Utils.castView(view, R.id.btn_R, "field 'btnR'", Button.class);
        this.viewR = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_S, "field 'btnS' and method 'onClick'");
        target.btnS = Utils.castView(view, R.id.btn_S, "field 'btnS'", Button.class);
        this.viewS = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_T, "field 'btnT' and method 'onClick'");
        target.btnT = Utils.castView(view, R.id.btn_T, "field 'btnT'", Button.class);
        this.viewT = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_U, "field 'btnU' and method 'onClick'");
        target.btnU = Utils.castView(view, R.id.btn_U, "field 'btnU'", Button.class);
        this.viewU = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_V, "field 'btnV' and method 'onClick'");
        target.btnV = Utils.castView(view, R.id.btn_V, "field 'btnV'", Button.class);
        this.viewV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_W, "field 'btnW' and method 'onClick'");
        target.btnW = Utils.castView(view, R.id.btn_W, "field 'btnW'", Button.class);
        this.viewW = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_X, "field 'btnX' and method 'onClick'");
        target.btnX = Utils.castView(view, R.id.btn_X, "field 'btnX'", Button.class);
        this.viewX = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_Y, "field 'btnY' and method 'onClick'");
        target.btnY = Utils.castView(view, R.id.btn_Y, "field 'btnY'", Button.class);
        this.viewY = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Last letter key. After it, every letter field on the target and every matching binder
        // field is set.
        view = Utils.findRequiredView(source, R.id.btn_Z, "field 'btnZ' and method 'onClick'");
        target.btnZ = Utils.castView(view, R.id.btn_Z, "field 'btnZ'", Button.class);
        this.viewZ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btnShift and btnTab are bound as typed fields but get no listener here, so a tap on them
        // reaches no activity method unless the activity attaches its own listener. unbind() nulls
        // these fields without touching any listeners on them.
        target.btnShift = Utils.findRequiredViewAsType(source, R.id.btn_shift, "field 'btnShift'", Button.class);
        target.btnTab = Utils.findRequiredViewAsType(source, R.id.btn_tab, "field 'btnTab'", Button.class);
        // Four display-only TextViews are bound without listeners. The field names appear exactly
        // as the activity declares them, since they are assigned directly.
        target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
        target.tv_user_code = Utils.findRequiredViewAsType(source, R.id.tv_user_code, "field 'tv_user_code'", TextView.class);
        target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tv_error_msg'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTip'", TextView.class);
        // btn_unlock_self_weigh_back is stored as btnBack. Its listener calls clickBack() with no
        // arguments, so that method gets no view and does not depend on which view was tapped.
        view = Utils.findRequiredView(source, R.id.btn_unlock_self_weigh_back, "field 'btnBack' and method 'clickBack'");
        target.btnBack = Utils.castView(view, R.id.btn_unlock_self_weigh_back, "field 'btnBack'", Button.class);
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same debouncing as the keypad. Because the flag is shared, a back tap that
                // arrives just after a key press is dropped.
                target.clickBack();
            }
        });
        // btn_unlock_self_weigh_continue is stored in the field btnExit and calls clickExit(), so
        // this id and the method it drives carry different words. Renaming one requires checking
        // the other.
        view = Utils.findRequiredView(source, R.id.btn_unlock_self_weigh_continue, "field 'btnExit' and method 'clickExit'");
        target.btnExit = Utils.castView(view, R.id.btn_unlock_self_weigh_continue, "field 'btnExit'", Button.class);
        this.viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickExit();
            }
        });
        // From here on, seven views (btn_ok, btn_top, btn_xie, btn_star, btn_sub, btn_add,
        // btn_point) have no field on the target. They are only found, kept in the binder and
        // wired to onClick(v), which is why the description mentions just the method. No castView
        // is needed because setOnClickListener works on any View.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
        // This binder field is the only reference to the view outside the layout. Without it,
        // unbind() could not detach this listener.
        this.viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same listener-only binding, for btn_top. All such clicks rely on onClick checking the
        // id.
        view = Utils.findRequiredView(source, R.id.btn_top, "method 'onClick'");
        this.viewTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_xie, "method 'onClick'");
        this.viewXie = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_star, "method 'onClick'");
        this.viewStar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sub, "method 'onClick'");
        this.viewSub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
        this.viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Last lookup. Only after it returns has every binder field been set, which is what
        // unbind() assumes when it calls methods on each field without null checks.
        view = Utils.findRequiredView(source, R.id.btn_point, "method 'onClick'");
        this.viewPoint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Undoes the constructor. It nulls the 48 typed fields on the activity, removes all 47 click
     * listeners and drops the binder's own references. It must follow a constructor that
     * completed; a second call throws.
     */
    @Override
    public void unbind() {
        // Copies the field to a local so the field itself can be cleared first while the nulling
        // below still reaches the activity.
        LockScreenActivity target = this.target;
        // A null target means unbind() already ran, so the call fails loudly instead of calling
        // setOnClickListener on the binder fields that were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before any other work means that if a later step throws, a retry
        // reports "already cleared" instead of repeating part of the teardown.
        this.target = null;
        // The activity's fields are nulled in the same order they were bound, and they cover
        // exactly the fields the constructor assigned. After this point, any activity code that
        // reads them gets null.
        target.icon = null;
        target.lockPWD = null;
        target.btnGuqingSenven = null;
        target.btnGuqingEight = null;
        target.btnGuqingNine = null;
        target.btnGuqingFour = null;
        target.btnGuqingFive = null;
        target.btnGuqingSix = null;
        target.btnGuqingOne = null;
        target.btnGuqingTwo = null;
        target.btnGuqingThree = null;
        target.btnGuqingBr = null;
        target.btnGuqingClear = null;
        target.btnGuqingZero = null;
        target.btnA = null;
        target.btnB = null;
        target.btnC = null;
        target.btnD = null;
        target.btnE = null;
        target.btnF = null;
        target.btnG = null;
        target.btnH = null;
        target.btnI = null;
        target.btnJ = null;
        target.btnK = null;
        target.btnL = null;
        target.btnM = null;
        target.btnN = null;
        target.btnO = null;
        target.btnP = null;
        target.btnQ = null;
        target.btnR = null;
        target.btnS = null;
        target.btnT = null;
        target.btnU = null;
        target.btnV = null;
        target.btnW = null;
        target.btnX = null;
        target.btnY = null;
        target.btnZ = null;
        // Shift, tab and the text views are cleared here even though they never had listeners from
        // this binder, because only the field references, not any listener, came from the
        // constructor.
        target.btnShift = null;
        target.btnTab = null;
        target.tv_shop_name = null;
        target.tv_user_code = null;
        target.tv_error_msg = null;
        target.tvTip = null;
        target.btnBack = null;
        target.btnExit = null;
        // Each listener is removed before the binder drops its reference, because the view field
        // is the only handle left to it. Removing the listener ends the anonymous class's hold on
        // the target, so a click arriving after unbind() calls nothing.
        viewSeven.setOnClickListener(null);
        viewSeven = null;
        viewEight.setOnClickListener(null);
        viewEight = null;
        viewNine.setOnClickListener(null);
        viewNine = null;
        viewFour.setOnClickListener(null);
        viewFour = null;
        viewFive.setOnClickListener(null);
        viewFive = null;
        viewSix.setOnClickListener(null);
        viewSix = null;
        viewOne.setOnClickListener(null);
        viewOne = null;
        viewTwo.setOnClickListener(null);
        viewTwo = null;
        viewThree.setOnClickListener(null);
        viewThree = null;
        viewUnlockOk.setOnClickListener(null);
        viewUnlockOk = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewZero.setOnClickListener(null);
        viewZero = null;
        // Letter keys are released in A to Z order, mirroring the constructor. Each line pairs
        // with one setOnClickListener call made there.
        viewA.setOnClickListener(null);
        viewA = null;
        viewB.setOnClickListener(null);
        viewB = null;
        viewC.setOnClickListener(null);
        viewC = null;
        viewD.setOnClickListener(null);
        viewD = null;
        viewE.setOnClickListener(null);
        viewE = null;
        viewF.setOnClickListener(null);
        viewF = null;
        viewG.setOnClickListener(null);
        viewG = null;
        viewH.setOnClickListener(null);
        viewH = null;
        viewI.setOnClickListener(null);
        viewI = null;
        viewJ.setOnClickListener(null);
        viewJ = null;
        viewK.setOnClickListener(null);
        viewK = null;
        viewL.setOnClickListener(null);
        viewL = null;
        viewM.setOnClickListener(null);
        viewM = null;
        viewN.setOnClickListener(null);
        viewN = null;
        viewO.setOnClickListener(null);
        viewO = null;
        viewP.setOnClickListener(null);
        viewP = null;
        viewQ.setOnClickListener(null);
        viewQ = null;
        viewR.setOnClickListener(null);
        viewR = null;
        viewS.setOnClickListener(null);
        viewS = null;
        viewT.setOnClickListener(null);
        viewT = null;
        viewU.setOnClickListener(null);
        viewU = null;
        viewV.setOnClickListener(null);
        viewV = null;
        viewW.setOnClickListener(null);
        viewW = null;
        viewX.setOnClickListener(null);
        viewX = null;
        viewY.setOnClickListener(null);
        viewY = null;
        viewZ.setOnClickListener(null);
        viewZ = null;
        // The back and exit listeners are removed like the others. After this, clickBack() and
        // clickExit() can no longer be reached through these views.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
        // The seven listener-only views are released last. They have no activity field, so these
        // lines are the only cleanup they get.
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewTop.setOnClickListener(null);
        viewTop = null;
        viewXie.setOnClickListener(null);
        viewXie = null;
        viewStar.setOnClickListener(null);
        viewStar = null;
        viewSub.setOnClickListener(null);
        viewSub = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        // Final step. After it, the binder keeps no view or activity references, and the nulled
        // target guarantees that a repeat call throws at the check above.
        viewPoint.setOnClickListener(null);
        viewPoint = null;
    }
}
