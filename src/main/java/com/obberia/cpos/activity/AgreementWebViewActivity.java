/*
 * Shows a sequence of agreement pages in a WebView, one at a time, and reports whether the user
 * accepted them. attachView reads the user id, version and JSON list from the intent and shows the
 * first entry. The Next button walks index forward until the last entry, where the OK button takes
 * its place. OK sends the acceptance through PosApi, and the screen closes with a result code
 * whichever way the request ends.
 */
package com.obberia.cpos.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议变更确认：依次显示 extras "array" 中的协议（title、content 为网址），最后一份时可同意。
 * 同意后提交协议版本，成功返回 200，失败返回 404 并在 "message" 中带原因；取消不返回结果。
 */
public class AgreementWebViewActivity extends BaseActivity {
    @BindView(R.id.webview_takeout)
    WebView webView;
    @BindView(R.id.progressBar_web)
    ProgressBar progressBar;
    @BindView(R.id.cancel_ps)
    TextView cancelPs;
    @BindView(R.id.ok_ps)
    TextView okPs;
    @BindView(R.id.next_ps)
    TextView nextPs;

    private TextView titleView;
    /**
     * Starts empty so a failed parse still leaves a usable zero-length list for showAgreement and
     * the click handlers.
     */
    private JSONArray array = new JSONArray();
    private String userId;
    private String protocolVersion;
    private int index;

    @Override
    protected int getLayout() {
        return R.layout.activity_agreement_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void attachView() {
        titleView = findViewById(R.id.textView_agreement_title);
        userId = getIntent().getStringExtra("user_id");
        protocolVersion = getIntent().getStringExtra("protocolVersion");
        try {
            array = new JSONArray(getIntent().getStringExtra("array"));
        } catch (JSONException | NullPointerException e) {
            // Parsing is not retried; with the empty list the screen opens on the OK button and
            // loads no page.
            LogUtil.w("协议内容解析失败", e);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100 and shown again for any lower value,
                // e.g. when the next entry starts loading.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        showAgreement(0);
    }

    private void showAgreement(int position) {
        index = position;
        // With 3 entries, positions 0 and 1 show Next and position 2 shows OK; with none, length-1
        // is -1, so position 0 already counts as last.
        boolean last = position >= array.length() - 1;
        nextPs.setVisibility(last ? View.GONE : View.VISIBLE);
        okPs.setVisibility(last ? View.VISIBLE : View.GONE);
        JSONObject agreement = array.optJSONObject(position);
        if (agreement == null) {
            return;
        }
        titleView.setText("《" + agreement.optString("title") + "》");
        webView.loadUrl(agreement.optString("content"));
    }

    @OnClick({R.id.cancel_ps, R.id.ok_ps})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_ps:
                // Closing here sets no result, so the caller receives the activity's default
                // cancelled code.
                finish();
                break;
            case R.id.ok_ps:
                agree();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.next_ps)
    void onViewClicked() {
        // The guard keeps index inside the list even if Next is pressed after the end is reached.
        if (index < array.length() - 1) {
            showAgreement(index + 1);
        }
    }

    private void agree() {
        // Disabled first so repeated taps cannot send the request twice; it is never re-enabled
        // because both outcomes finish the screen.
        okPs.setEnabled(false);
        new CtrlTask<Void>(() -> {
            try {
                String result = PosApi.agreeProtocol(userId, protocolVersion);
                LogUtil.I("同意协议结果：" + result);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optBoolean("isSuccess")) {
                    return CtrlResult.createSuccessResult();
                }
                // A reply whose isSuccess is false or absent counts as failure, and its message
                // (empty if missing) is passed on.
                return CtrlResult.createErrorResult(jsonObject.optString("message"));
            } catch (Exception e) {
                LogUtil.w("同意协议失败", e);
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                setResult(200);
                finish();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                Intent intent = new Intent();
                intent.putExtra("message", result.getRespMsg());
                setResult(404, intent);
                finish();
            }
        }).exec();
    }

    @Override
    protected void detachPresenter() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
