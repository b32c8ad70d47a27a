/*
 * A setup dialog for a store-operations document. The numeric `type` code picks the title and
 * decides which selector rows stay visible. `onCreate` runs a `CtrlTask` that loads categories, an
 * option value, remark choices and per-type raw JSON (templates, stores, suppliers, original
 * orders, shelves) into fields. Its success callback then parses each string into a spinner list,
 * most of which get a placeholder at index 0. Spinner positions are later used as indexes into
 * those same stored lists, so each list and its adapter must stay in step. On confirm the dialog
 * either builds an Intent for `YHAddActivity` from the selections, or, when a positive listener is
 * set, posts the chosen form number to a begin-check or end-check call and reports the outcome.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.FormTotalsItemData;
import com.obberia.bean.MbBean;
import com.obberia.bean.OriginalOrderInfo;
import com.obberia.bean.ShelvesInfo;
import com.obberia.bean.StoreInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.YHAddActivity;
import com.obberia.cpos.adapter.DepAdapter;
import com.obberia.cpos.adapter.MBAdapter;
import com.obberia.cpos.adapter.OriginalOrderAdapter;
import com.obberia.cpos.adapter.ShelvesAdapter;
import com.obberia.cpos.adapter.StoreAdapter;
import com.obberia.cpos.adapter.SuppAdapter;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolder;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.dialog.commen_kv_select.KVDialogManager;
import com.obberia.cpos.dialog.commen_kv_select.interfaces.OnDialogBtnClickListener;
import com.obberia.cpos.interfaces.NegativeBtnClickListener;
import com.obberia.cpos.interfaces.PositiveBtnClickListener;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.Supplier;
import com.obberia.db.entity.hsj.PSSH;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog whose layout, loaded data and confirm behaviour all branch on the `type` string, which
 * must be set by a constructor before `onCreate` reads it.
 */
public class YHInitDialog extends BaseDialog {

    @BindView(R.id.but_add)
    Button butAdd;
    @BindView(R.id.but_close)
    Button butClose;
    @BindView(R.id.sp_dep)
    Spinner spDep;
    @BindView(R.id.sp_mb)
    Spinner spMb;
    @BindView(R.id.sp_store)
    Spinner spStore;
    @BindView(R.id.sp_suppcode)
    Spinner spSuppcode;
    /**
     * Original-order selector for most types; `selectData` reacts to its choice for type 7, and
     * the confirm paths read its position.
     */
    @BindView(R.id.sp_formno)
    Spinner spFormno;
    /**
     * Original-order selector used only for type 3, where `initOriginalOrder` binds the list here
     * instead of `spFormno`.
     */
    @BindView(R.id.sp_cgformno)
    Spinner spCgformno;
    @BindView(R.id.but_select_memo)
    Button but_select_memo;
    /**
     * Remark text, filled by hand or from the remark picker; it is trimmed and sent as the "memo"
     * extra.
     */
    @BindView(R.id.et_momo)
    EditText et_momo;
    @BindView(R.id.dialog_init_title)
    TextView title;
    @BindView(R.id.tv_dp)
    TextView tvDp;
    @BindView(R.id.tv_mb)
    TextView tvMb;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_suppcode)
    TextView tvSuppcode;
    @BindView(R.id.tv_formno)
    TextView tvFormno;
    @BindView(R.id.tv_cgformno)
    TextView tvCgformno;
    /**
     * Shelf selector, populated for types 5 and 10 from the `shelves` JSON.
     */
    @BindView(R.id.sp_hj)
    Spinner spHj;
    @BindView(R.id.tv_hj)
    TextView tvHj;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    /**
     * Adapter over `data`, whose index 0 is the "选择品类" placeholder when the category list is
     * non-null.
     */
    private DepAdapter depAdapter;
    private MBAdapter mbAdapter;

    /**
     * 1--门店要货 2--商品采购 3--商品验收  4--配送收货  5--商品盘点  6--商品损溢
     * 7--商品退货  10 实时盘点  11 配送退货 12 新增初盘单
     *
     * 需要加上：
     * 2333 开始盘点
     * 6666 结束盘点
     */
    private String type;
    // 模版信息
    private String hsjMb;
    /**
     * Parsed templates; index 0 is the "选择模版" placeholder inserted by `initMB`, and `spMb`
     * positions index this list directly.
     */
    private MbBean mbBean;

    // 仓库信息
    private String storeInfo;
    /**
     * Parsed stores; no placeholder is inserted, so spinner position 0 is a real store.
     */
    private StoreInfo store;

    // 单号信息
    private String originalOrder;
    /**
     * Order list behind `spFormno` or `spCgformno`, with a placeholder at index 0; `selectData`
     * and both confirm paths index it by spinner position.
     */
    private OriginalOrderInfo original;

    // 品类
    private List<GoodsKind> data;

    /**
     * Raw shelf JSON, fetched only for types 5 and 10.
     */
    private String shelves;
    /**
     * Supplier rows from the local database, loaded only for types 2, 3 and 7, so it stays null
     * for the other types; no placeholder is added.
     */
    private List<Supplier> supps;

    /**
     * Raw business-history JSON, loaded only for type 7 and converted into order rows by
     * `initOriginalOrder`.
     */
    private String pcys;

    private NegativeBtnClickListener<Object> mOnNegativeBtnClickListener;
    /**
     * When set, confirm runs the begin/end check request instead of opening the add screen, and
     * receives true or false for the outcome.
     */
    private PositiveBtnClickListener<Boolean> mOnPositiveBtnClickListener;
    /**
     * Defaults to "0"; the background task overwrites it from the "YDPosCanChangePrice" option and
     * also stores it in shared preferences.
     */
    private String allowChangePrice = "0";


    public void setOnPositiveBtnClickListener(PositiveBtnClickListener<Boolean> onPositiveBtnClickListener) {
        mOnPositiveBtnClickListener = onPositiveBtnClickListener;
    }


    /**
     * `butAdd` is bound in `onCreate`, so this must be called after the dialog has been created;
     * an empty or null text leaves the label unchanged.
     */
    public void setPositiveBtn(String text) {
        if (!BaseUtil.isNull(text)) {
            butAdd.setText(text);
        }

    }


    public void setOnNegativeBtnClickListener(NegativeBtnClickListener<Object> onNegativeBtnClickListener) {
        mOnNegativeBtnClickListener = onNegativeBtnClickListener;
    }

    /**
     * Same precondition as `setPositiveBtn`: `butClose` exists only after `onCreate` has bound the
     * views.
     */
    public void setNegativeBtn(String text) {
        if (!BaseUtil.isNull(text)) {
            butClose.setText(text);
        }
    }


    /**
     * Uses the `clear_dialog` theme through the three-argument constructor.
     */
    public YHInitDialog(Context context, String type) {
        this(context, R.style.clear_dialog, type);
        this.type = type;
    }


    /**
     * Stores `type` right after the superclass call so that `onCreate` can branch on it.
     */
    public YHInitDialog(Context context, int themeResId, String type) {
        super(context, themeResId);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `ButterKnife.bind` must follow `setContentView`, because the bound views come from this
        // layout.
        setContentView(R.layout.dialog_hsj_yhinit);
        ButterKnife.bind(this);
        // Each branch sets the title and hides the label and spinner pairs that the type does not
        // use. For example, type 1 keeps only category, template and remark, and type 5 keeps
        // category, order number and shelf.
        if ("1".equals(type)) {
            title.setText("门店要货");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvStore.setVisibility(View.GONE);
            spStore.setVisibility(View.GONE);
            tvFormno.setVisibility(View.GONE);
            spFormno.setVisibility(View.GONE);
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
        } else if ("2".equals(type)) {
            title.setText("商品采购");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
            tvFormno.setVisibility(View.GONE);
            spFormno.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            title.setText("商品验收");
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
            tvFormno.setVisibility(View.GONE);
            spFormno.setVisibility(View.GONE);
        } else if ("4".equals(type)) {
            title.setText("配送收货");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
            tvDp.setVisibility(View.GONE);
            spDep.setVisibility(View.GONE);
        } else if ("5".equals(type)) {
            title.setText("商品盘点");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvStore.setVisibility(View.GONE);
            spStore.setVisibility(View.GONE);
            tvMb.setVisibility(View.GONE);
            spMb.setVisibility(View.GONE);
        } else if ("6".equals(type)) {
            title.setText("商品损溢");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvMb.setVisibility(View.GONE);
            spMb.setVisibility(View.GONE);
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
            tvFormno.setVisibility(View.GONE);
            spFormno.setVisibility(View.GONE);
        } else if ("7".equals(type)) {
            title.setText("商品退货");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvMb.setVisibility(View.GONE);
            spMb.setVisibility(View.GONE);
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
        } else if ("10".equals(type)) {
            title.setText("实时盘点");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvStore.setVisibility(View.GONE);
            spStore.setVisibility(View.GONE);
            tvMb.setVisibility(View.GONE);
            spMb.setVisibility(View.GONE);
            spFormno.setVisibility(View.GONE);
            tvFormno.setVisibility(View.GONE);
        } else if ("11".equals(type)) {
            title.setText("配送退货");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
            tvDp.setVisibility(View.GONE);
            spDep.setVisibility(View.GONE);
        } else if ("12".equals(type)) {
            title.setText("新增初盘单");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvStore.setVisibility(View.GONE);
            spStore.setVisibility(View.GONE);
            tvMb.setVisibility(View.GONE);
            spMb.setVisibility(View.GONE);
            tvDp.setVisibility(View.GONE);
            spDep.setVisibility(View.GONE);
        } else if ("2333".equals(type)) {
            title.setText("盘点开始");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvStore.setVisibility(View.GONE);
            spStore.setVisibility(View.GONE);
            tvMb.setVisibility(View.GONE);
            spMb.setVisibility(View.GONE);
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
            tvDp.setVisibility(View.GONE);
            spDep.setVisibility(View.GONE);
            et_momo.setVisibility(View.GONE);
            tv_memo.setVisibility(View.GONE);
            but_select_memo.setVisibility(View.GONE);
        } else if ("6666".equals(type)) {
            title.setText("盘点结束");
            tvCgformno.setVisibility(View.GONE);
            spCgformno.setVisibility(View.GONE);
            tvSuppcode.setVisibility(View.GONE);
            spSuppcode.setVisibility(View.GONE);
            tvStore.setVisibility(View.GONE);
            spStore.setVisibility(View.GONE);
            tvMb.setVisibility(View.GONE);
            spMb.setVisibility(View.GONE);
            tvHj.setVisibility(View.GONE);
            spHj.setVisibility(View.GONE);
            tvDp.setVisibility(View.GONE);
            spDep.setVisibility(View.GONE);
            et_momo.setVisibility(View.GONE);
            tv_memo.setVisibility(View.GONE);
            but_select_memo.setVisibility(View.GONE);
        }
        // 监听单号选择的点击事件,抓取相应的信息并赋值
        spFormno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    spMb.setEnabled(false);
                } else {
                    spMb.setEnabled(true);
                }
                selectData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a real template locks both order spinners; going back to the placeholder at
        // position 0 unlocks them.
        spMb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    spFormno.setEnabled(false);
                    spCgformno.setEnabled(false);
                } else {
                    spFormno.setEnabled(true);
                    spCgformno.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same mutual lock as the order spinner, for the type-3 order list.
        spCgformno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    spMb.setEnabled(false);
                } else {
                    spMb.setEnabled(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The loader runs in a `CtrlTask` and writes the raw strings into fields that `onSuccess`
        // later parses. Any exception in the try block skips to the error result, and
        // `onFailOrCancel` then shows a toast.
        new CtrlTask<>(() -> {
            // First-level categories are read before the try block, so the returned list is the
            // same one `onSuccess` prepends a placeholder to.
            List<GoodsKind> data = CashierFunc.newInstance().getFirstKind();
            try {
                // 获取允许修改单价
                KgtOpt kgtOpt = CashierFunc.newInstance().selectKgtOpt("YDPosCanChangePrice", "hsj");
                if (kgtOpt != null) {
                    allowChangePrice = kgtOpt.getValue();
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "YDPosCanChangePrice", allowChangePrice);
                }
                // The loading branches mirror the `init*` calls in `onSuccess`: each string
                // fetched here is parsed there for the same type.
                if ("1".equals(type)) {
                    hsjMb = PosApi.getHsjMb(type);
                } else if ("2".equals(type)) {
                    hsjMb = PosApi.getHsjMb(type);
                    storeInfo = PosApi.getStoreInfo();
                    supps = CashierFunc.newInstance().selectSupp();
                } else if ("3".equals(type)) {
                    hsjMb = PosApi.getHsjMb(type);
                    storeInfo = PosApi.getStoreInfo();
                    originalOrder = PosApi.getOriginalOrder(type, "");
                    supps = CashierFunc.newInstance().selectSupp();
                } else if ("4".equals(type)) {
                    hsjMb = PosApi.getHsjMb(type);
                    storeInfo = PosApi.getStoreInfo();
                    originalOrder = PosApi.getOriginalOrder(type, "");
                } else if ("5".equals(type)) {
                    originalOrder = PosApi.getOriginalOrder(type, "");
                    shelves = PosApi.getShelves(type, "");
                } else if ("6".equals(type)) {
                    storeInfo = PosApi.getStoreInfo();
                } else if ("7".equals(type)) {
                    storeInfo = PosApi.getStoreInfo();
                    supps = CashierFunc.newInstance().selectSupp();
                    // Type 7 gets its order choices from business history instead of
                    // `getOriginalOrder`; `initOriginalOrder` keeps only rows with status "已审核".
                    pcys = PosApi.getHisBuiness("", "", "", "3");
                } else if ("10".equals(type)) {
                    shelves = PosApi.getShelves(type, "");
                } else if ("11".equals(type)) {
                    // 配送退货信息
                    hsjMb = PosApi.getHsjMb(type);
                    storeInfo = PosApi.getStoreInfo();
                    originalOrder = PosApi.getOriginalOrder(type, "");
                }else if ("12".equals(type)) {
                    // Types 12 and 6666 request `checkList("2")`, while 2333 requests
                    // `checkList("1")`.
                    originalOrder = PosApi.checkList("2");
                }else if ("2333".equals(type)) {
                    originalOrder = PosApi.checkList("1");
                }else if ("6666".equals(type)) {
                    originalOrder = PosApi.checkList("2");
                }
                // For types with no remark mapping, such as 2333 and 6666, `getMemoTypeByType`
                // returns "", which is passed through as is.
                memoStrResult = PosApi.getRemarkList(getMemoTypeByType(type));
                return CtrlResult.createSuccessResult(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception has been caught above.
            return CtrlResult.createErrorResult("数据异常!");
        }, new CtrlTask.ICtrlResp<List<GoodsKind>>() {
            @Override
            public void onSuccess(CtrlResult<List<GoodsKind>> result) {
                try {
                    data = result.getData();
                    // Prepends the placeholder so that spinner position 0 means "no category" and
                    // position n is `data.get(n)`. A null list skips this, and the adapter
                    // receives null.
                    if (data != null) {
                        GoodsKind goodsKind = new GoodsKind();
                        goodsKind.setCat_name("选择品类");
                        goodsKind.setCat_code("");
                        data.add(0, goodsKind);
                    }
                    depAdapter = new DepAdapter(getContext(), data);
                    spDep.setAdapter(depAdapter);
                    // Calls the parsers for exactly the fields the background branch loaded for
                    // this type; calling `initSupp` for another type would hit a null `supps`.
                    if ("1".equals(type)) {
                        initMB();
                        initStore();
                    } else if ("2".equals(type)) {
                        initMB();
                        initStore();
                        initSupp();
                    } else if ("3".equals(type)) {
                        initMB();
                        initStore();
                        initSupp();
                        initOriginalOrder(type);
                    } else if ("4".equals(type)) {
                        initMB();
                        initStore();
                        initOriginalOrder(type);
                    } else if ("5".equals(type)) {
                        initOriginalOrder(type);
                        initShelves();
                    } else if ("6".equals(type)) {
                        initStore();
                    } else if ("7".equals(type)) {
                        initStore();
                        initSupp();
                        initOriginalOrder(type);
                    } else if ("10".equals(type)) {
                        initShelves();
                    } else if ("11".equals(type)) {
                        initMB();
                        initStore();
                        initOriginalOrder(type);
                    } else if ("12".equals(type)) {
                        initOriginalOrder(type);
                    } else if ("2333".equals(type)) {
                        initOriginalOrder(type);
                    } else if ("6666".equals(type)) {
                        initOriginalOrder(type);
                    }
                    // Runs for every type. Any exception in the `init*` calls lands in the catch
                    // below, and only a toast is shown.
                    initMemo();
                } catch (Exception e) {
                    AppHandler.showUIToast("数据异常");
                }
            }
            @Override
            public void onFailOrCancel(CtrlResult<List<GoodsKind>> result) {
                AppHandler.showUIToast("数据异常");
            }
        }).exec();

        setOkView(butAdd);
    }

    /**
     * Raw remark JSON from `getRemarkList`, written by the background task and parsed by
     * `initMemo`.
     */
    private String memoStrResult;
    /**
     * The same list instance is passed to the remark picker, so `initMemo` clears and refills it
     * in place.
     */
    private final List<String> memoList = new ArrayList<>();

    /**
     * Expects an object with boolean `isSuccess` and an array `data` of objects that each have a
     * `name`. If `isSuccess` is false or `data` is absent or null, the list stays empty. A parse
     * error stops filling and leaves whatever was already added.
     */
    private void initMemo() {
        memoList.clear();
        try {
            JSONObject resultObject = new JSONObject(memoStrResult);
            if (resultObject.getBoolean("isSuccess")) {
                if (resultObject.has("data") && !resultObject.isNull("data")) {
                    JSONArray dataArray = resultObject.getJSONArray("data");
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject dataObj = dataArray.getJSONObject(j);
                        memoList.add(dataObj.getString("name"));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the dialog type to the remark category code sent to `getRemarkList`, for example "11"
     * to "F016". Types without a case get "".
     */
    private String getMemoTypeByType(String type){
        String result = "";
        switch (type) {
            case "1":
                result = "F013";
                break;
            case "2":
                result = "F001";
                break;
            case "3":
                result = "F002";
                break;
            case "4":
                result = "F014";
                break;
            case "5":
                result = "F009";
                break;
            case "6":
                result = "F006";
                break;
            case "7":
                result = "F003";
                break;
            case "10":
                result = "F010";
                break;
            case "11":
                result = "F016";
                break;
            case "12":
                result = "F034";
                break;
        }

        return result;
    }

    /**
     * Missing shelf JSON leaves `spHj` without an adapter. Otherwise the "选择货架" placeholder
     * becomes index 0.
     */
    private void initShelves() {
        if (TextUtils.isEmpty(shelves)) {
            return;
        }
        ShelvesInfo shelvesInfo = new Gson().fromJson(shelves, ShelvesInfo.class);
        if (shelvesInfo != null && shelvesInfo.getData() != null) {
            shelvesInfo.getData().add(0, new ShelvesInfo.DataBean("选择货架"));
            ShelvesAdapter shelvesAdapter = new ShelvesAdapter(getContext(), shelvesInfo.getData());
            spHj.setAdapter(shelvesAdapter);
        }
    }

    /**
     * Builds the order list behind the order spinners. Type 7 converts approved history rows,
     * types 12, 2333 and 6666 read form numbers, and the rest parse the `originalOrder` JSON.
     */
    private void initOriginalOrder(String type) {
        if ("7".equals(type)) {// 商品退货
            if (!TextUtils.isEmpty(pcys)) {
                original = new OriginalOrderInfo();
                List<OriginalOrderInfo.DataBean> data = new ArrayList<>();
                // `original` is created before parsing, so if `getData()` is null it stays set but
                // holds no list and no adapter is bound.
                PSSH data1 = new Gson().fromJson(pcys, PSSH.class);
                List<PSSH.DataBean> dataBean = data1.getData();
                if (dataBean != null) {
                    for (int i = 0; i < dataBean.size(); i++) {
                        PSSH.DataBean bean = dataBean.get(i);
                        // Only rows whose status equals "已审核" are copied, carrying order number,
                        // category, supplier and store codes for `selectData` to use.
                        if ("已审核".equals(bean.getStatus())) {
                            OriginalOrderInfo.DataBean d = new OriginalOrderInfo.DataBean();
                            d.setOrderNo(bean.getOrderNo());
                            d.setCatName(bean.getCatName());
                            d.setCatCode(bean.getCatCode());
                            d.setSupplierCode(bean.getSupplierCode());
                            d.setStoreCode(bean.getStoreCode());
                            data.add(d);
                        }
                    }

                    // The placeholder is added after filtering, so it is index 0 even when no
                    // history row passed the filter.
                    OriginalOrderInfo.DataBean dataBean1 = new OriginalOrderInfo.DataBean("选择单号");
                    dataBean1.setFormMaker("选择单号");
                    data.add(0, dataBean1);
                    original.setData(data);
                    OriginalOrderAdapter adapter = new OriginalOrderAdapter(getContext(), data, type);
                    spFormno.setAdapter(adapter);
                }
            }
        } else {
            // These types read `getFormno()` on confirm, so the placeholder's formno is also set
            // to "选择单号" and the confirm checks reject it as no selection.
            if ("12".equals(type) || "2333".equals(type) || "6666".equals(type)){
                if (TextUtils.isEmpty(originalOrder)) {
                    return;
                }
                original = new Gson().fromJson(originalOrder, OriginalOrderInfo.class);
                if (original != null && original.getData() != null) {
                    OriginalOrderInfo.DataBean dataBean = new OriginalOrderInfo.DataBean("选择单号");
                    dataBean.setFormMaker("选择单号");
                    dataBean.setFormno("选择单号");
                    original.getData().add(0, dataBean);
                    OriginalOrderAdapter adapter = new OriginalOrderAdapter(getContext(), original.getData(), type);
                    spFormno.setAdapter(adapter);
                }
            }else{
                if (TextUtils.isEmpty(originalOrder)) {
                    return;
                }
                original = new Gson().fromJson(originalOrder, OriginalOrderInfo.class);
                if (original != null && original.getData() != null) {
                    OriginalOrderInfo.DataBean dataBean = new OriginalOrderInfo.DataBean("选择单号");
                    dataBean.setFormMaker("选择单号");
                    original.getData().add(0, dataBean);
                    OriginalOrderAdapter adapter = new OriginalOrderAdapter(getContext(), original.getData(), type);
                    // Type 3 shows its purchase orders in the separate `spCgformno` row; every
                    // other type in this branch uses `spFormno`.
                    if ("3".equals(type)) {
                        spCgformno.setAdapter(adapter);
                    } else {
                        spFormno.setAdapter(adapter);
                    }
                }
            }
        }
    }

    /**
     * Requires `supps` to be non-null, which holds only for types 2, 3 and 7. With no placeholder,
     * position 0 is the first supplier.
     */
    private void initSupp() {
        if (supps.size() > 0) {
            SuppAdapter adapter = new SuppAdapter(getContext(), supps);
            spSuppcode.setAdapter(adapter);
        }
    }


    /**
     * Parses the store JSON; a blank string or a null data list leaves `spStore` without an
     * adapter and `store` possibly null.
     */
    private void initStore() {
        if (TextUtils.isEmpty(storeInfo)) {
            return;
        }
        store = new Gson().fromJson(storeInfo, StoreInfo.class);
        if (store != null && store.getData() != null) {
            StoreAdapter adapter = new StoreAdapter(getContext(), store.getData());
            spStore.setAdapter(adapter);
        }
    }


    /**
     * Inserts the "选择模版" placeholder at index 0, so template positions stay aligned with `spMb`.
     */
    private void initMB() {
        if (TextUtils.isEmpty(hsjMb)) {
            return;
        }
        mbBean = new Gson().fromJson(hsjMb, MbBean.class);
        if (mbBean != null && mbBean.getData() != null) {
            mbBean.getData().add(0, new MbBean.DataBean("选择模版"));
            mbAdapter = new MBAdapter(getContext(), mbBean.getData());
            spMb.setAdapter(mbAdapter);
        }
    }


    /**
     * Dispatches the remark picker, the confirm button and the close button.
     */
    @OnClick({R.id.but_select_memo, R.id.but_add, R.id.but_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_select_memo:
                // Opens a single-pick list over `memoList`; the chosen string replaces the remark
                // text.
                KVDialogManager.showCommonKVBeanSelectDialog(getContext(), "选择备注", memoList, new IGeneralViewInterface<String>() {
                    @Override
                    public View onCreateViewHolder(ViewGroup parent, int viewType) {
                        return LayoutInflater.from(getContext()).inflate(R.layout.item_kv_bean_select_default, parent, false);
                    }

                    @Override
                    public void onBindViewHolder(GeneralRcvViewHolder holder, int position, RcvItemWrapperData<String> rcvItemWrapperData, List<RcvItemWrapperData<String>> dataList, Context context) {
                        holder.getViewHolderHelper().setText(R.id.tv_content, rcvItemWrapperData.getT());
                    }
                }, null, new OnDialogBtnClickListener<String>() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialogInterface, int index, List<String> origin, boolean isMultiSel, String selResult) {
                        et_momo.setText(selResult);
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialogInterface) {

                    }
                });
                break;
            // A registered positive listener takes over confirm completely, and the add screen is
            // not opened.
            case R.id.but_add:
                if (mOnPositiveBtnClickListener != null) {
                    onPositiveBtnClick(view);
                    return;
                }
                Intent intent = new Intent(getContext(), YHAddActivity.class);
                intent.putExtra("type", type);
                String depCode = "";
                // Position 0 is the category placeholder, so it sends an empty `depCode`; position
                // n reads `data.get(n)`.
                if (data != null) {
                    if (data.size() > 0) {
                        int position1 = spDep.getSelectedItemPosition();
                        if (position1 != 0) {
                            depCode = data.get(position1).getCat_code();
                        }
                    }
                }
                intent.putExtra("depCode", depCode);

                String mbId = "";
                if (mbBean != null && mbBean.getData() != null) {
                    // `getSelectedItemPosition` returns -1 when nothing is selected, which the `>=
                    // 0` check skips. Position 0 reads the template code of the placeholder entry.
                    int position1 = spMb.getSelectedItemPosition();
                    if (position1 >= 0) {
                        mbId = mbBean.getData().get(position1).getTemplateCode();
                    }

                }
                intent.putExtra("mbId", mbId);

                String storeCode = "";
                if (store != null && store.getData() != null) {
                    // Stores have no placeholder, so an untouched spinner sends the first store's
                    // code.
                    int position1 = spStore.getSelectedItemPosition();
                    if (position1 >= 0) {
                        storeCode = store.getData().get(position1).getStoreCode();
                    }
                }
                intent.putExtra("storeCode", storeCode);

                String suppCode = "";
                // Stays empty for types other than 2, 3 and 7, because `supps` is null there;
                // otherwise an untouched spinner sends the first supplier's code.
                if (supps != null && supps.size() > 0) {
                    int position1 = spSuppcode.getSelectedItemPosition();
                    if (position1 >= 0) {
                        suppCode = supps.get(position1).getSupplierCode();
                    }
                }
                intent.putExtra("suppCode", suppCode);

                // This local shadows the `originalOrder` field and holds the chosen order's
                // number, not the raw JSON.
                String originalOrder = "";
                if (original != null && original.getData() != null) {
                    // Types 4, 5 and 7 read `getOrderNo` from `spFormno`, and types 11 and 12 read
                    // `getFormno`. The `>= 0` position guard in this condition belongs to the type
                    // 11 clause only.
                    if ("4".equals(type) || "5".equals(type) || "7".equals(type)
                            || ("11".equals(type) && spFormno.getSelectedItemPosition() >= 0)) {
                        if ("11".equals(type)) {
                            originalOrder = original.getData().get(spFormno.getSelectedItemPosition()).getFormno();
                        } else {
                            originalOrder = original.getData().get(spFormno.getSelectedItemPosition()).getOrderNo();
                        }
                    } else if ("3".equals(type) && spCgformno.getSelectedItemPosition() >= 0) {
                        originalOrder = original.getData().get(spCgformno.getSelectedItemPosition()).getOrderNo();
                    }else if ("12".equals(type) && spFormno.getSelectedItemPosition() >= 0) {
                        originalOrder = original.getData().get(spFormno.getSelectedItemPosition()).getFormno();
                    }
                }
                LogUtil.E("type: " + type);
                LogUtil.E("originalOrder: " + originalOrder);
                // Both an empty value and the placeholder text count as no selection; type 5
                // always requires an order.
                if ("5".equals(type) && (TextUtils.isEmpty(originalOrder) || "选择单号".equals(originalOrder))) {
                    AppHandler.showUIToast("请选择单号!");
                    return;
                }

                // For type 4 an order is required only when the "PSAcceptNeedRefer" option exists
                // with value "1"; a missing option makes it optional.
                if ("4".equals(type) && (TextUtils.isEmpty(originalOrder) || "选择单号".equals(originalOrder))) {
                    KgtOpt kgtOpt = CashierFunc.newInstance().selectKgtOpt("PSAcceptNeedRefer", "hsj");
                    if (kgtOpt != null ? "1".equals(kgtOpt.getValue()) : false) {
                        AppHandler.showUIToast("请选择单号!");
                        return;
                    }
                }

                // Type 11 uses the same rule with the "PSReturnNeedRefer" option.
                if ("11".equals(type) && (TextUtils.isEmpty(originalOrder) || "选择单号".equals(originalOrder))) {
                    KgtOpt kgtOpt = CashierFunc.newInstance().selectKgtOpt("PSReturnNeedRefer", "hsj");
                    if (kgtOpt != null ? "1".equals(kgtOpt.getValue()) : false) {
                        AppHandler.showUIToast("请选择单号!");
                        return;
                    }
                }
                // Type 12 always needs a chosen form number.
                if ("12".equals(type) && (TextUtils.isEmpty(originalOrder) || "选择单号".equals(originalOrder))) {
                    AppHandler.showUIToast("请选择单号!");
                    return;
                }
                intent.putExtra("originalOrder", originalOrder);

                String memo = et_momo.getText().toString().trim();
                // Type 11 also requires a non-empty remark after trimming.
                if ("11".equals(type) && BaseUtil.isNull(memo)) {
                    AppHandler.showUIToast("配送退货单，必须有备注!");
                    return;
                }
                intent.putExtra("memo", memo);
                // Starts the add screen with all extras, then closes this dialog.
                getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.but_close:
                // A registered negative listener replaces the default dismiss.
                if (mOnNegativeBtnClickListener != null) {
                    onNegativeBtnClick(view);
                    return;
                }
                dismiss();
                break;
        }
    }

    /**
     * Used for the check-start (2333) and check-end flows. It reads `getFormno()` at the
     * `spFormno` position, so index 0 yields the placeholder text "选择单号" and is refused.
     */
    private void onPositiveBtnClick(View view) {
        if (mOnPositiveBtnClickListener != null) {
            // 根据当前的type和选择的formno单号,抓取数据给后台
            final String orderNo;
            if (original != null && original.getData() != null) {
                // `original` is null when no order JSON loaded, which leaves `orderNo` null and
                // triggers the "请选择单号" toast.
                orderNo = original.getData().get(spFormno.getSelectedItemPosition()).getFormno();
            } else {
                orderNo = null;
            }
            if (TextUtils.isEmpty(orderNo) || "选择单号".equals(orderNo)) {
                AppHandler.showUIToast("请选择单号!");
                return;
            }
            new CtrlTask<>(() -> {
                try {
                    String result;
                    // Type 2333 calls `beginCheck`; every other type that reaches here calls
                    // `endCheck`.
                    if("2333".equals(type)){
                        result = PosApi.beginCheck(orderNo);
                    }else{
                        result = PosApi.endCheck(orderNo);
                    }
                    JSONObject resObj = new JSONObject(result);

                    // `isSuccess` true gives a success result with no data. Otherwise the code
                    // builds a failure message.
                    if (resObj.getBoolean("isSuccess")) {
                        return CtrlResult.createSuccessResult();
                    }
                    // The message falls back from "message" to "error" to "操作失败". A missing key
                    // makes `getString` throw, which is caught and also ends in "操作失败".
                    String msg = resObj.getString("message");
                    if (BaseUtil.isNull(msg)) {
                        msg = resObj.getString("error");
                    }
                    if (BaseUtil.isNull(msg)) {
                        msg = "操作失败";
                    }
                    // A failed begin-check that returns a `data` array is turned into a list of
                    // Formno and FuncName pairs. Code -5 tells `onFailOrCancel` to show that list
                    // instead of a toast.
                    if ("2333".equals(type) && !resObj.isNull("data")) {
                        JSONArray dataArray = resObj.getJSONArray("data");
                        List<FormTotalsItemData> itemDataList = new ArrayList<>();
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject dataObj = dataArray.getJSONObject(j);
                            FormTotalsItemData formTotalsItemData = new FormTotalsItemData();
                            formTotalsItemData.setFormno(dataObj.getString("Formno"));
                            formTotalsItemData.setFuncName(dataObj.getString("FuncName"));
                            itemDataList.add(formTotalsItemData);
                        }
                        return CtrlResult.createErrorResult(-5, msg, itemDataList);
                    } else {
                        return CtrlResult.createErrorResult(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return CtrlResult.createErrorResult("操作失败");
            }, new CtrlTask.ICtrlResp<List<FormTotalsItemData>>() {
                @Override
                public void onSuccess(CtrlResult<List<FormTotalsItemData>> result) {
                    // On success only the listener is told (with true); what happens to the dialog
                    // next is left to the listener.
                    mOnPositiveBtnClickListener.onPositiveBtnClick(YHInitDialog.this, view, true);
                }

                @Override
                public void onFailOrCancel(CtrlResult<List<FormTotalsItemData>> result) {
                    // The listener always hears false first. A -5 code with a non-empty list then
                    // opens an error dialog listing the conflicting forms, and any other failure
                    // shows the message as a toast.
                    mOnPositiveBtnClickListener.onPositiveBtnClick(YHInitDialog.this, view, false);
                    String msg = result.getRespMsg();
                    List<FormTotalsItemData> itemDataList = result.getData();
                    if(result.getRespCode() == -5 && itemDataList != null && !itemDataList.isEmpty()){
                        PreInventoryErrorDialog replaceDialog = new PreInventoryErrorDialog(getContext());
                        replaceDialog.show();
                        replaceDialog.setContent(msg);
                        replaceDialog.setReplaceData(itemDataList);
                        replaceDialog.setOnClickOk((view2) -> replaceDialog.dismiss());
                    }else{
                        AppHandler.showUIToast(msg);
                    }
                }
            }).exec();
        }
    }

    /**
     * Passes `this` and the clicked view with a null payload to the negative listener.
     */
    private void onNegativeBtnClick(View view) {
        if (mOnNegativeBtnClickListener != null) {
            mOnNegativeBtnClickListener.onNegativeBtnClick(this, view, null);
        }
    }

    /**
     * Only acts for type 7. It copies the chosen order's supplier, store and category codes into
     * the matching spinners and locks each matched spinner so it cannot be changed.
     */
    private void selectData() {
        // 初始化各种数据
        try {
            if ("7".equals(type)) {
                int position = spFormno.getSelectedItemPosition();
                // Indexes `original` by spinner position. If `original` or its list is unset, the
                // exception is caught below and only logged.
                OriginalOrderInfo.DataBean dataBean = original.getData().get(position);
                String orderNo = dataBean.getOrderNo();
                String supplierCode = dataBean.getSupplierCode();
                String storeCode = dataBean.getStoreCode();
                String catCode = dataBean.getCatCode();


                if (!TextUtils.isEmpty(supplierCode)) {
                    // Only the part before the first "-" is compared, so a code such as "A12-X" is
                    // matched as "A12".
                    String[] supplierCodeSplit = supplierCode.split("-");
                    if (supps.size() > 0) {
                        String finalSuppCode = supplierCodeSplit[0];
                        // On a match the row is selected and the spinner locked. If the last row
                        // still does not match, row 0 is selected and the spinner unlocked.
                        for (int i = 0; i < supps.size(); i++) {
                            if (finalSuppCode.equals(supps.get(i).getSupplierCode())) {
                                spSuppcode.setSelection(i, true);
                                spSuppcode.setEnabled(false);
                                break;
                            } else if (i == supps.size() - 1) {
                                spSuppcode.setSelection(0, true);
                                spSuppcode.setEnabled(true);
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(storeCode)) {
                    String[] storeCodeSplit = storeCode.split("-");
                    String finalStoreCode = storeCodeSplit[0];
                    // Stores follow the same split-and-match rule; this needs `store` with data,
                    // which types that reach here load.
                    for (int i = 0; i < store.getData().size(); i++) {
                        if (finalStoreCode.equals(store.getData().get(i).getStoreCode())) {
                            spStore.setSelection(i, true);
                            spStore.setEnabled(false);
                            break;
                        } else if (i == store.getData().size() - 1) {
                            spStore.setSelection(0, true);
                            spStore.setEnabled(true);
                        }
                    }
                }
                if (!TextUtils.isEmpty(catCode)) {
                    // `data` starts with the placeholder whose code is "", so a real category code
                    // never matches index 0 and an unmatched code falls back to it.
                    for (int i = 0; i < data.size(); i++) {
                        if (catCode.equals(data.get(i).getCat_code())) {
                            spDep.setSelection(i, true);
                            spDep.setEnabled(false);
                            break;
                        } else if (i == data.size() - 1) {
                            spDep.setSelection(0, true);
                            spDep.setEnabled(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.I("初始化原始单号数据", e);
            e.printStackTrace();
        }
    }
}
