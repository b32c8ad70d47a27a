/*
 * Shows a thank-you screen with the current time on a secondary display. onCreate picks a window
 * type by platform level, then inflates the layout, binds the time view and fills it once; the
 * text is not refreshed while the screen stays up.
 */
package com.obberia.cpos.presentation;

import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.cpos.R;
import com.obberia.sntp.SntpTimeManager;

/**
 * 副屏感谢页：支付完成后显示，带当前时间；由调用方关闭。
 */
public class ThanksPresentation extends Presentation {
    @BindView(R.id.textView_time)
    TextView textViewTime;

    public ThanksPresentation(Context outerContext, Display display) {
        // Uses R.style.Splash as the theme when the caller gives none.
        this(outerContext, display, R.style.Splash);
    }

    public ThanksPresentation(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each platform range gets its own window type, set before the content is inflated: a
        // numeric type from S on, the application overlay type from O, and the system alert type
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setType(2037);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setContentView(R.layout.presentation_thanks);
        // Must follow setContentView, since binding looks up textViewTime in the inflated content;
        // before this call the field is null.
        ButterKnife.bind(this);
        textViewTime.setText(SntpTimeManager.getInstance().getSystemTime2());
    }
}
