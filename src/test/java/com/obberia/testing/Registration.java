package com.obberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.fragment.HgjRegisterOrLoginFragment;
import com.obberia.cpos.fragment.LoginQuickFragment;
import com.obberia.db.CashierFunc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: a merchant signed up on the back-office stand-in and this POS registered from the
 * login page's quick-login form (LoginPresenter.quickRegister), through the app's own code.
 */
public final class Registration {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "abc12345";

    private Registration() {
    }

    /** The verification code the back office wrote to its console for the phone number. */
    public static String verificationCode(BackOffice bo, String phone) throws Exception {
        final String[] code = {null};
        Pattern p = Pattern.compile("verification code for " + phone + ": (\\d+)");
        Looping.until(() -> {
            try {
                Matcher m = p.matcher(bo.console());
                code[0] = m.find() ? m.group(1) : null;
            } catch (Exception e) {
                code[0] = null;
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Signs up a merchant with the sign-up calls QuickRegisterFragment makes; returns its merchant code. */
    public static String signUp(BackOffice bo) throws Exception {
        bo.admin("industry", "1", "Retail");
        bo.admin("industry", "101", "Grocery", "--parent", "1");
        PosApi.getVerification(PHONE);
        String code = verificationCode(bo, PHONE);
        String answer = PosApi.register(new String[]{PHONE, PASSWORD, PASSWORD, "Corner Shop", "1", "101", "Ann", code}, null);
        return new JSONObject(answer).getJSONObject("data").getString("loginName");
    }

    /**
     * Opens the login page and registers this POS from its quick-login form. The app then downloads
     * its data, checks the version, updates the data and logs the employee in with the typed
     * account; returns once it has opened the main screen (peek it with getNextStartedActivity).
     */
    public static LoginActivity register() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitQuickLogin(activity);
        Looping.until(() -> CashierFunc.newInstance().getPos().getPos_code() != null);
        Looping.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return activity;
    }

    private static void submitQuickLogin(LoginActivity activity) {
        View form = quickLoginForm(activity);
        ((EditText) form.findViewById(R.id.editText_account)).setText(PHONE);
        ((EditText) form.findViewById(R.id.editText_password)).setText(PASSWORD);
        Ui.tap(form.findViewById(R.id.btn_login));
    }

    public static View quickLoginForm(LoginActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HgjRegisterOrLoginFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof LoginQuickFragment) {
                        return child.getView();
                    }
                }
            }
        }
        throw new AssertionError("no quick-login form on the login page");
    }

    public static void text(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    public static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
