/*
 * Shows a ledger of stock movements for one goods item over a chosen time range. The user sets the
 * start and end times through date dialogs or the today, week and month shortcuts. A typed or
 * scanned code goes to findGoods, which resolves it to a single goods record, and getGoodsInfo
 * then loads that record's rows into the list. The range is held both in the two time text views
 * and in the shared timeGround object, but only the text views feed the query. Rows from the last
 * successful load stay in data and are sorted in place when a column header is tapped.
 */
package com.obberia.cpos.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.GoodsAccountInfo;
import com.obberia.bean.TimeGround;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.GoodsAccountAdapter;
import com.obberia.cpos.appinterface.ResultListener;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.cpos.dialog.CommonDateTimePickerDialog;
import com.obberia.cpos.dialog.CommonDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.SearchGoodsDialog;
import com.obberia.cpos.model.GoodsAccountModelIml;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.Goods;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.ScannerUtil;
import com.obberia.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoodsAccountActivity extends BaseActivity {

    /**
     * Current range, kept as formatted strings and as epoch-millisecond stamps. attachView seeds
     * it from ReportUtil. today, week and month update it together with the time views. The picker
     * callback updates it as soon as a time is chosen, before the dialog's OK decides whether the
     * view changes.
     */
    public TimeGround timeGround;

    @BindView(R.id.business_title)
    TextView businessTitle;

    @BindView(R.id.ll)
    LinearLayout linearLayout;

    @BindView(R.id.editText_bill_search)
    EditText editTextBillSearch;

    @BindView(R.id.btn_query_bill)
    Button btnQueryBill;

    @BindView(R.id.tz_detail)
    ListView tzDetail;

    @BindView(R.id.image_back)
    ImageView imageBack;

    @BindView(R.id.textView_report_startTime)
    TextView textViewStartTime;

    @BindView(R.id.textView_report_endTime)
    TextView textViewEndTime;

    @BindView(R.id.tv_qimo_shoujia)
    CustomSortView tvQimoShoujia;

    @BindView(R.id.tv_qimo_qushui)
    CustomSortView tvQimoQushui;

    @BindView(R.id.tv_qimo_hanshui)
    CustomSortView tvQimoHanshui;

    @BindView(R.id.tv_qimo_shuliang)
    CustomSortView tvQimoShuliang;

    @BindView(R.id.tv_time)
    CustomSortView tvTime;

    @BindView(R.id.tv_type)
    CustomSortView tvType;

    @BindView(R.id.tv_unit)
    CustomSortView tvUnit;

    @BindView(R.id.tv_shoujia)
    CustomSortView tvShoujia;

    @BindView(R.id.tv_qushui)
    CustomSortView tvQushui;

    @BindView(R.id.tv_hanshui)
    CustomSortView tvHanshui;

    @BindView(R.id.tv_shuliang)
    CustomSortView tvShuliang;

    @BindView(R.id.tv_bill_number)
    CustomSortView tvBillNumber;

    @BindView(R.id.tv_qushui_jinjia)
    CustomSortView tvQushuiJinjia;

    @BindView(R.id.tv_hanshui_jinjia)
    CustomSortView tvHanshuiJinjia;

    @BindView(R.id.tv_shoujia2)
    CustomSortView tvShoujia2;

    @BindView(R.id.tv_pifa_shoujia)
    CustomSortView tvPifaShoujia;

    @BindView(R.id.tv_pifa_xiaoshou)
    CustomSortView tvPifaXiaoshou;

    @BindView(R.id.rvlt)
    RelativeLayout rvlt;

    @BindView(R.id.textView_bill_time)
    TextView textViewBillTime;


    private ProgressBarDialog progressBarDialog;
    private GoodsAccountModelIml goodsAccountModelIml;

    /**
     * Rows from the last successful query, and the same list the adapter displays. It stays null
     * until the first success, and onViewClicked does nothing while it is null.
     */
    private List<GoodsAccountInfo.DataBean> data;

    /**
     * Rebuilt on every successful query. Sorting in onViewClicked reuses it through UpdateAdapter
     * instead of creating a new adapter.
     */
    private GoodsAccountAdapter goodsAccountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_goods_tz;
    }

    /**
     * Created in attachView. dispatchKeyEvent uses it to gather key presses into one scanned code.
     */
    private ScannerUtil scannerUtil;

    @Override
    protected void attachView() {
        // Widens the row container to 1.3 times the screen width so all the columns fit. For
        // example, a 1080-pixel-wide display gives 1080 * 1.3 = 1404.0, and intValue makes that
        // 1404 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        Double w = width * 1.3;

        ViewGroup.LayoutParams linearParams = this.linearLayout.getLayoutParams();
        linearParams.width = w.intValue();
        this.linearLayout.setLayoutParams(linearParams);

        // Starts with the range ReportUtil gives for today and shows it in both views, which
        // getGoodsInfo later reads back as the query range.
        timeGround = ReportUtil.getTodatGround();
        textViewStartTime.setText(timeGround.getStartTime());
        textViewEndTime.setText(timeGround.getEndTime());
        goodsAccountModelIml = new GoodsAccountModelIml();
        // One progress dialog is reused for every query. getGoodsInfo shows it and both of its
        // callbacks dismiss it.
        progressBarDialog = new ProgressBarDialog(this, R.style.Transparent);

        scannerUtil = new ScannerUtil();

        // Each sort header forwards its custom click to performClick, so the tap reaches
        // onViewClicked, which Butter Knife binds by the same header ids. A header missing here
        // and from that list would not sort.
        tvTime.setCustomOnClickListener(view -> tvTime.performClick());
        tvBillNumber.setCustomOnClickListener(view -> tvBillNumber.performClick());
        tvType.setCustomOnClickListener(view -> tvType.performClick());
        tvShuliang.setCustomOnClickListener(view -> tvShuliang.performClick());
        tvHanshui.setCustomOnClickListener(view -> tvHanshui.performClick());
        tvQushui.setCustomOnClickListener(view -> tvQushui.performClick());
        tvShoujia.setCustomOnClickListener(view -> tvShoujia.performClick());
        tvUnit.setCustomOnClickListener(view -> tvUnit.performClick());
        tvQimoShuliang.setCustomOnClickListener(view -> tvQimoShuliang.performClick());
        tvQimoHanshui.setCustomOnClickListener(view -> tvQimoHanshui.performClick());
        tvQimoQushui.setCustomOnClickListener(view -> tvQimoQushui.performClick());
        tvQimoShoujia.setCustomOnClickListener(view -> tvQimoShoujia.performClick());
        tvHanshuiJinjia.setCustomOnClickListener(view -> tvHanshuiJinjia.performClick());
        tvQushuiJinjia.setCustomOnClickListener(view -> tvQushuiJinjia.performClick());
        tvShoujia2.setCustomOnClickListener(view -> tvShoujia2.performClick());
        tvPifaShoujia.setCustomOnClickListener(view -> tvPifaShoujia.performClick());
        tvPifaXiaoshou.setCustomOnClickListener(view -> tvPifaXiaoshou.performClick());
    }

    /**
     * Back arrow and title both close the screen. The query button passes an empty string, so
     * findGoods reads the code from the search box.
     */
    @OnClick({R.id.image_back, R.id.textView_report_endTime, R.id.textView_report_startTime, R.id.business_title, R.id.btn_query_bill})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
            case R.id.business_title:
                finish();
            break;

            case R.id.btn_query_bill:
                findGoods("");
                break;

            case R.id.textView_report_startTime:
                showStartDialog();
                break;

            case R.id.textView_report_endTime:
                showEndDialog();
                break;
        }
    }


    /**
     * Loads ledger rows for one goods code. An empty argument falls back to the search box; if
     * that is empty too, a toast is shown and no query runs. The start and end come from the time
     * views, not from timeGround.
     */
    private void getGoodsInfo(String plu_code) {

        if (TextUtils.isEmpty(plu_code)) {
            plu_code = ViewUtils.getText(editTextBillSearch);
        }

        if (TextUtils.isEmpty(plu_code)) {
            AppHandler.showUIToast("条码不能为空!");
            return;
        }

        String startTime = ViewUtils.getText(textViewStartTime);
        String endTime = ViewUtils.getText(textViewEndTime);

        // Both times are reduced by DateUtil.getYMD before they reach the model, so the query
        // receives that form rather than the full displayed text.
        String start_time = DateUtil.getYMD(startTime);

        String end_time = DateUtil.getYMD(endTime);

        // Shown before the asynchronous call. Each callback dismisses it, so every outcome closes
        // it.
        progressBarDialog.show();
        goodsAccountModelIml.selectGoodsAccout(plu_code, start_time, end_time, new ResultListener() {
            @Override
            public void onSuccess(Object data) {

                // The result is cast unchecked to the row list. This list becomes the one
                // onViewClicked sorts, and a new adapter wraps it.
                GoodsAccountActivity.this.data = (List<GoodsAccountInfo.DataBean>) data;

                goodsAccountAdapter = new GoodsAccountAdapter(GoodsAccountActivity.this, GoodsAccountActivity.this.data);

                tzDetail.setAdapter(goodsAccountAdapter);

                progressBarDialog.dismiss();
                // Clears the search box so the next typed or scanned code starts empty.
                editTextBillSearch.setText("");
            }

            @Override
            public void onFail(Object msg) {
                // On failure the message is toasted, the box is cleared and an empty adapter
                // blanks the list.
                AppHandler.showUIToast(""+msg);
                progressBarDialog.dismiss();
                editTextBillSearch.setText("");

                GoodsAccountAdapter USAdapter = new GoodsAccountAdapter(GoodsAccountActivity.this, new ArrayList<>());

                tzDetail.setAdapter(USAdapter);

            }
        });
    }

    /**
     * Opens the date dialog for the end time, filled with the current end text. The today, week
     * and month buttons set both ends at once and close the dialog. Tapping the field opens the
     * picker in end mode. OK copies the field into the end view only if the start does not sort
     * after it.
     */
    public void showEndDialog() {

        CommonDialog dialog = new CommonDialog(this, R.layout.dialog_date, R.style.Transparent);

        Button btnCancel = dialog.findViewById(R.id.btn_date_cancel);
        Button btnEnter = dialog.findViewById(R.id.btn_date_ok);
        // Registers OK with CommonDialog; what the dialog does with it is inside CommonDialog.
        dialog.setOkView(btnEnter);
        Button btnToday = dialog.findViewById(R.id.btn_today);
        Button btnWeek = dialog.findViewById(R.id.btn_week);
        Button btnMonth = dialog.findViewById(R.id.btn_month);

        EditText editText_date = dialog.findViewById(R.id.editText_date);

        // getEndTime returns its argument unchanged, so the field simply starts with the shown end
        // text.
        editText_date.setText(getEndTime(textViewEndTime.getText().toString()));

        btnToday.setOnClickListener(view -> {
            today();
            dialog.dismiss();
        });

        btnWeek.setOnClickListener(view -> {
            week();
            dialog.dismiss();
        });

        btnMonth.setOnClickListener(view -> {
            month();
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // The field is made unfocusable so it cannot be typed into. The touch listener opens the
        // picker on ACTION_DOWN and returns false, so the touch is not consumed.
        editText_date.setFocusable(false);
        editText_date.clearFocus();
        editText_date.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                showdatetimedialog(editText_date, false);
            }
            return false;
        });

        // The dialog closes first, so a rejected range just closes and leaves the end view
        // unchanged. The times compare as plain strings. With the fixed-width yyyy-MM-dd HH:mm:ss
        // text written by the shortcuts, that matches time order: a start of 10:00:00 against an
        // end of 09:00:00 on the same day compares greater than zero and is rejected.
        btnEnter.setOnClickListener(view -> {
            dialog.dismiss();
            String start = textViewStartTime.getText().toString();
            String end = editText_date.getText().toString();
            if (start.compareTo(end) > 0) {
                return;
            }
            textViewEndTime.setText(editText_date.getText());
        });

        dialog.show();
    }

    /**
     * Same dialog as showEndDialog, for the start time. Its OK checks the picked text against the
     * end view. When accepted, it also empties the list.
     */
    public void showStartDialog() {


        CommonDialog dialog = new CommonDialog(this, R.layout.dialog_date, R.style.Transparent);

        Button btnCancel = dialog.findViewById(R.id.btn_date_cancel);
        Button btnEnter = dialog.findViewById(R.id.btn_date_ok);
        dialog.setOkView(btnEnter);
        Button btnToday = dialog.findViewById(R.id.btn_today);
        Button btnWeek = dialog.findViewById(R.id.btn_week);
        Button btnMonth = dialog.findViewById(R.id.btn_month);

        EditText editText_date = dialog.findViewById(R.id.editText_date);

        // getStartTime returns its argument unchanged.
        editText_date.setText(getStartTime(textViewStartTime.getText().toString()));

        btnToday.setOnClickListener(view -> {
            today();
            dialog.dismiss();
        });

        btnWeek.setOnClickListener(view -> {
            week();
            dialog.dismiss();
        });

        btnMonth.setOnClickListener(view -> {
            month();
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        editText_date.setFocusable(false);
        editText_date.clearFocus();
        editText_date.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Passes true, which showdatetimedialog turns into picker flag 0 so the callback
                // updates the start fields of timeGround.
                showdatetimedialog(editText_date, true);
            }
            return false;
        });

        // Rejects a start that sorts after the current end text, using the same string comparison
        // as the end dialog.
        btnEnter.setOnClickListener(view -> {
            dialog.dismiss();
            String start = editText_date.getText().toString();
            String end = textViewEndTime.getText().toString();
            if (start.compareTo(end) > 0) {
                return;
            }
            textViewStartTime.setText(editText_date.getText());
            // A new start time replaces the list with an empty adapter, so rows loaded for the old
            // range are no longer displayed.
            GoodsAccountAdapter USAdapter = new GoodsAccountAdapter(this, new ArrayList<>());
            tzDetail.setAdapter(USAdapter);
        });

        dialog.show();
    }

    /**
     * Intercepts keys to collect scanner input. Keys scannerUtil reports as other skip straight to
     * the default dispatch. Digit keys go into the buffer. An Enter key-down flushes the buffer
     * into findGoods and returns true, so that Enter never reaches the focused view. An Enter
     * key-up and any numpad Enter are fed to the buffer instead. Every event not consumed still
     * reaches super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("event:" + event.toString());
        int keyCode = event.getKeyCode();
        final int action = event.getAction();
        if (!scannerUtil.isOtherKey(keyCode)) {
            if (scannerUtil.isKeyNumber(event)) {
                LogUtil.D("是数字");
                scannerUtil.analysisKeyEvent(event);
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN) {
                    String code = scannerUtil.getCode();
                    LogUtil.I("台账扫码code:" + code);
                    // The buffer is cleared before the lookup starts, so the next scan begins
                    // empty.
                    scannerUtil.clear();
                    findGoods(code);
                    return true;
                } else {
                    scannerUtil.analysisKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Resolves typed or scanned input to goods records. Empty input falls back to the search box;
     * if that is still empty the method returns silently, whereas getGoodsInfo would toast. Zero
     * matches show a toast. Exactly one match loads its ledger directly. Two or more open a picker
     * dialog.
     */
    private void findGoods(String input) {
        if (TextUtils.isEmpty(input)) {
            input = ViewUtils.getText(editTextBillSearch);
        }
        if (TextUtils.isEmpty(input)) {
            return;
        }
        final String bookCode = input;
        //根据条码查找指定商品
        goodsAccountModelIml.findGoods(this, bookCode, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<Goods> goodsArrayList = (ArrayList<Goods>) data;
                if (goodsArrayList.size() == 0) {
                    AppHandler.showUIToast("商品不存在!");
                } else if (goodsArrayList.size() == 1) {
                    Goods goods = goodsArrayList.get(0);
                    // The ledger is queried by the record's own goods code, not by the raw input.
                    // So a scanned barcode that matches one record loads rows for that record's
                    // code.
                    getGoodsInfo(goods.getGoods_code());
                } else {
                    // show runs before setOnClickOk here; the OK handler is attached to the dialog
                    // right after it is shown.
                    SearchGoodsDialog dialog = new SearchGoodsDialog(GoodsAccountActivity.this);
                    dialog.setSearchGoodsList(goodsArrayList);
                    dialog.show();
                    // OK with nothing chosen only shows a toast and leaves the dialog open. A
                    // chosen record closes the dialog and loads its ledger.
                    dialog.setOnClickOk(view -> {
                        Goods goods = dialog.getGoods();
                        if (goods == null) {
                            AppHandler.showUIToast("请选择商品!");
                        } else {
                            dialog.dismiss();
                            getGoodsInfo(goods.getGoods_code());
                        }
                    });

                }
            }

            @Override
            public void onFail(Object msg) {
                // A failed lookup shows a toast, clears the search box and blanks the list with an
                // empty adapter.
                AppHandler.showUIToast("商品不存在");
                editTextBillSearch.setText("");
                GoodsAccountAdapter USAdapter = new GoodsAccountAdapter(GoodsAccountActivity.this, new ArrayList<>());
                tzDetail.setAdapter(USAdapter);
            }
        });
    }

    /**
     * Sets the range from 00:00:00 to 23:59:59 of the current day. Each bound is written to its
     * view and to timeGround together with its millisecond stamp. Milliseconds are never reset, so
     * each stamp keeps the current millisecond while the formatted text does not show it.
     */
    protected void today() {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date s = cal.getTime();
        String start = dfs.format(s);
        LogUtil.D("start time:"+start);
        textViewStartTime.setText(start);

        timeGround.setStartTime(start);
        timeGround.setStartTimeStamp(s.getTime());

        // The same Calendar is reused, so the end lands on the same day as the start.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        Date e = cal.getTime();
        String end = dfs.format(e);

        timeGround.setEndTime(end);
        timeGround.setEndTimeStamp(e.getTime());

        textViewEndTime.setText(end);
    }

    /**
     * Sets the range from Monday 00:00:00 of the current week to today at 23:59:59. For example,
     * run on a Wednesday, it spans Monday 00:00:00 to that Wednesday 23:59:59. On a Monday both
     * ends fall on the same day.
     */
    protected void week() {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Only index 0, the Monday, is read here.
        Date[] days = getMondayOfThisWeek();
        Date s = days[0];
        String start = dfs.format(s);
        LogUtil.D("start time:"+start);
        textViewStartTime.setText(start);

        timeGround.setStartTime(start);
        timeGround.setStartTimeStamp(s.getTime());

        // A fresh Calendar for the end, so the end falls on today, not on the Monday found above.
        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        Date e = endCal.getTime();
        String end = dfs.format(e);

        timeGround.setEndTime(end);
        timeGround.setEndTimeStamp(e.getTime());

        textViewEndTime.setText(end);
    }

    /**
     * Sets the range from the first of the current month at 00:00:00 to today at 23:59:59. On the
     * first of the month both ends fall on the same day.
     */
    protected void month() {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        // Adding zero months leaves the calendar in the current month; setting the day to 1 then
        // moves it to this month's first day.
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date s = c.getTime();
        String start = dfs.format(s);
        LogUtil.D("start time:"+start);
        textViewStartTime.setText(start);

        timeGround.setStartTime(start);
        timeGround.setStartTimeStamp(s.getTime());

        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        Date e = endCal.getTime();
        String end = dfs.format(e);

        timeGround.setEndTime(end);
        timeGround.setEndTimeStamp(e.getTime());

        textViewEndTime.setText(end);
    }

    /**
     * Steps back one day at a time until the day is Monday: zero steps on a Monday, six on a
     * Sunday. Because it checks DAY_OF_WEEK directly, the result does not depend on the locale's
     * first day of the week. It then sets the time to 00:00:00 and returns five consecutive dates,
     * so index 0 is Monday and index 4 is Friday.
     */
    public Date[] getMondayOfThisWeek() {
        Calendar c = Calendar.getInstance();
        while (true) {
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                break;
            } else {
                c.add(Calendar.DATE, -1);
            }
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        // The Calendar is advanced one day after each read, so every entry is a separate Date, one
        // day apart.
        Date[] date = new Date[5];
        for (int i = 0; i < 5; i++) {
            date[i] = c.getTime();
            c.add(Calendar.DATE, 1);
        }
        return date;
    }

    @Override
    protected void detachPresenter() {

    }

    /**
     * Returns its argument unchanged. showEndDialog fills its field through this call.
     */
    public String getEndTime(String end) {
        return end;
    }

    public String getStartTime(String start) {
        return start;
    }

    /**
     * Opens a date-time picker. The boolean becomes flag 0 for start and 1 for end. The chosen
     * text goes into the dialog's field and into timeGround, and is parsed as yyyy-MM-dd HH:mm:ss
     * to set the matching stamp. The time views change only later, if the dialog's OK accepts the
     * text.
     */
    private void showdatetimedialog(EditText editText, boolean flag) {
        CommonDateTimePickerDialog dialog = new CommonDateTimePickerDialog(this);
        dialog.setFlag(flag ? 0 : 1);
        dialog.setCallback(new CommonDateTimePickerDialog.OnClickDateTimeDialogListener() {
            @Override
            public void onClickDateTimePickerOk(String dateTime, int flag) {
                LogUtil.D("select date time:"+dateTime);
                editText.setText(dateTime);
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    // Uses the flag passed to the callback, which shadows the method's boolean
                    // parameter. The string is set before parsing, so a ParseException is only
                    // logged and leaves timeGround with the new string but the old stamp.
                    if (flag == 0) {
                        timeGround.setStartTime(dateTime);
                        Date d = formatter.parse(dateTime);
                        timeGround.setStartTimeStamp(d.getTime());
                    } else {
                        timeGround.setEndTime(dateTime);
                        Date d = formatter.parse(dateTime);
                        timeGround.setEndTimeStamp(d.getTime());
                    }
                } catch (ParseException e) {
                    LogUtil.w("parse exception", e);
                }
            }
        });
        dialog.show();
    }



    //排序变化
    @OnClick({R.id.tv_bill_number, R.id.tv_time, R.id.tv_shoujia2, R.id.tv_pifa_shoujia, R.id.tv_pifa_xiaoshou, R.id.tv_shoujia, R.id.tv_shuliang, R.id.tv_type, R.id.tv_unit, R.id.tv_qushui, R.id.tv_hanshui, R.id.tv_qimo_hanshui, R.id.tv_qimo_shuliang, R.id.tv_qimo_qushui, R.id.tv_qimo_shoujia, R.id.tv_hanshui_jinjia, R.id.tv_qushui_jinjia})
    public void onViewClicked(View view) {

        // Sorting needs rows and an adapter from a successful query. Until the first one, both are
        // null and a header tap does nothing.
        if (data == null || goodsAccountAdapter == null){
            return;
        }

        // Hides every header's arrow first, so only the tapped header shows a direction
        // afterwards.
        initImageView();
        switch (view.getId()) {
            // Each case follows the same toggle. A header that reports isDown sorts ascending and
            // is set with false. Any other header sorts descending and is set with true. Repeated
            // taps therefore alternate the direction.
            case R.id.tv_bill_number:
                if (tvBillNumber.isDown()) {
                    tvBillNumber.setBackGround(false);
                    // String columns use compareTo, so these fields must be non-null in every row
                    // or the sort throws a NullPointerException.
                    Collections.sort(data, (bean, t1) -> bean.getOrderNo().compareTo(t1.getOrderNo()));
                } else {
                    tvBillNumber.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> t1.getOrderNo().compareTo(bean.getOrderNo()));
                }
                // The sorted list is the same object the adapter already holds; UpdateAdapter is
                // given it again to refresh the rows.
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_time:
                if (tvTime.isDown()) {
                    tvTime.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getAuditDate().compareTo(t1.getAuditDate()));
                } else {
                    tvTime.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> t1.getAuditDate().compareTo(bean.getAuditDate()));
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_shoujia2:
                if (tvShoujia2.isDown()) {
                    tvShoujia2.setBackGround(false);
                    // Numeric columns use an explicit three-way comparison. For example, prices 5
                    // and 3 give 1 in the ascending lambda and -1 in the descending one, and equal
                    // prices give 0, so those rows keep their relative order in the stable sort.
                    Collections.sort(data, (bean, t1) -> bean.getSalePrice() > t1.getSalePrice() ? 1 : bean.getSalePrice() < t1.getSalePrice() ? -1 : 0);
                } else {
                    tvShoujia2.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getSalePrice() > t1.getSalePrice() ? -1 : bean.getSalePrice() < t1.getSalePrice() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;

            case R.id.tv_pifa_shoujia:
                if (tvPifaShoujia.isDown()) {
                    tvPifaShoujia.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getOtherPrice() > t1.getOtherPrice() ? 1 : bean.getOtherPrice() < t1.getOtherPrice() ? -1 : 0);
                } else {
                    tvPifaShoujia.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getOtherPrice() > t1.getOtherPrice() ? -1 : bean.getOtherPrice() < t1.getOtherPrice() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;

            case R.id.tv_pifa_xiaoshou:
                if (tvPifaXiaoshou.isDown()) {
                    tvPifaXiaoshou.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getOtherAmount() > t1.getOtherAmount() ? 1 : bean.getOtherAmount() < t1.getOtherAmount() ? -1 : 0);
                } else {
                    tvPifaXiaoshou.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getOtherAmount() > t1.getOtherAmount() ? -1 : bean.getOtherAmount() < t1.getOtherAmount() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_type:
                if (tvType.isDown()) {
                    tvType.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getOrderType().compareTo(t1.getOrderType()));
                } else {
                    tvType.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> t1.getOrderType().compareTo(bean.getOrderType()));
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_unit:
                if (tvUnit.isDown()) {
                    tvUnit.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getUnitName().compareTo(t1.getUnitName()));
                } else {
                    tvUnit.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> t1.getUnitName().compareTo(bean.getUnitName()));
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_shoujia:
                if (tvShoujia.isDown()) {
                    tvShoujia.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getAmount() > t1.getAmount() ? 1 : bean.getAmount() < t1.getAmount() ? -1 : 0);
                } else {
                    tvShoujia.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getAmount() > t1.getAmount() ? -1 : bean.getAmount() < t1.getAmount() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_qushui:
                if (tvQushui.isDown()) {
                    tvQushui.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getAmountNoTax() > t1.getAmountNoTax() ? 1 : bean.getAmountNoTax() < t1.getAmountNoTax() ? -1 : 0);
                } else {
                    tvQushui.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getAmountNoTax() > t1.getAmountNoTax() ? -1 : bean.getAmountNoTax() < t1.getAmountNoTax() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_hanshui:
                if (tvHanshui.isDown()) {
                    tvHanshui.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getAmountTax() > t1.getAmountTax() ? 1 : bean.getAmountTax() < t1.getAmountTax() ? -1 : 0);
                } else {
                    tvHanshui.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getAmountTax() > t1.getAmountTax() ? -1 : bean.getAmountTax() < t1.getAmountTax() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_shuliang:
                if (tvShuliang.isDown()) {
                    tvShuliang.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getQuantity() > t1.getQuantity() ? 1 : bean.getQuantity() < t1.getQuantity() ? -1 : 0);
                } else {
                    tvShuliang.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getQuantity() > t1.getQuantity() ? -1 : bean.getQuantity() < t1.getQuantity() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_hanshui_jinjia:
                if (tvHanshuiJinjia.isDown()) {
                    tvHanshuiJinjia.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getPurchasePriceTax() > t1.getPurchasePriceTax() ? 1 : bean.getPurchasePriceTax() < t1.getPurchasePriceTax() ? -1 : 0);
                } else {
                    tvHanshuiJinjia.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getPurchasePriceTax() > t1.getPurchasePriceTax() ? -1 : bean.getPurchasePriceTax() < t1.getPurchasePriceTax() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_qushui_jinjia:
                if (tvQushuiJinjia.isDown()) {
                    tvQushuiJinjia.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getPurchasePriceNoTax() > t1.getPurchasePriceNoTax() ? 1 : bean.getPurchasePriceNoTax() < t1.getPurchasePriceNoTax() ? -1 : 0);
                } else {
                    tvQushuiJinjia.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getPurchasePriceNoTax() > t1.getPurchasePriceNoTax() ? -1 : bean.getPurchasePriceNoTax() < t1.getPurchasePriceNoTax() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_qimo_shuliang:
                if (tvQimoShuliang.isDown()) {
                    tvQimoShuliang.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getEndQuantity() > t1.getEndQuantity() ? 1 : bean.getEndQuantity() < t1.getEndQuantity() ? -1 : 0);
                } else {
                    tvQimoShuliang.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getEndQuantity() > t1.getEndQuantity() ? -1 : bean.getEndQuantity() < t1.getEndQuantity() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_qimo_hanshui:
                if (tvQimoHanshui.isDown()) {
                    tvQimoHanshui.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getEndAmountTax() > t1.getEndAmountTax() ? 1 : bean.getEndAmountTax() < t1.getEndAmountTax() ? -1 : 0);
                } else {
                    tvQimoHanshui.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getEndAmountTax() > t1.getEndAmountTax() ? -1 : bean.getEndAmountTax() < t1.getEndAmountTax() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_qimo_qushui:
                if (tvQimoQushui.isDown()) {
                    tvQimoQushui.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getEndAmountNoTax() > t1.getEndAmountNoTax() ? 1 : bean.getEndAmountNoTax() < t1.getEndAmountNoTax() ? -1 : 0);
                } else {
                    tvQimoQushui.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getEndAmountNoTax() > t1.getEndAmountNoTax() ? -1 : bean.getEndAmountNoTax() < t1.getEndAmountNoTax() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            case R.id.tv_qimo_shoujia:
                if (tvQimoShoujia.isDown()) {
                    tvQimoShoujia.setBackGround(false);
                    Collections.sort(data, (bean, t1) -> bean.getEndAmount() > t1.getEndAmount() ? 1 : bean.getEndAmount() < t1.getEndAmount() ? -1 : 0);
                } else {
                    tvQimoShoujia.setBackGround(true);
                    Collections.sort(data, (bean, t1) -> bean.getEndAmount() > t1.getEndAmount() ? -1 : bean.getEndAmount() < t1.getEndAmount() ? 1 : 0);
                }
                goodsAccountAdapter.UpdateAdapter(data);
                break;
            default:
                break;
        }
    }

    /**
     * Calls hideImageView on all seventeen sort headers. This must cover the same headers as the
     * sort ids in onViewClicked's binding, so that no stale arrow stays visible after another
     * column is sorted.
     */
    private void initImageView() {
        tvTime.hideImageView();
        tvBillNumber.hideImageView();
        tvType.hideImageView();
        tvShuliang.hideImageView();
        tvHanshui.hideImageView();
        tvQushui.hideImageView();
        tvShoujia.hideImageView();
        tvUnit.hideImageView();
        tvQimoShuliang.hideImageView();
        tvQimoHanshui.hideImageView();
        tvQimoQushui.hideImageView();
        tvQimoShoujia.hideImageView();
        tvHanshuiJinjia.hideImageView();
        tvQushuiJinjia.hideImageView();
        tvShoujia2.hideImageView();
        tvPifaShoujia.hideImageView();
        tvPifaXiaoshou.hideImageView();
    }
}
