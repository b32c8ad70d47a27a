/*
 * Dialog for adding a goods category under a chosen parent. onCreate binds views and calls
 * loadCategory, which fills the spinner from local top-level kinds that hold no goods, with a
 * leading entry that maps to parent -1. confirm validates the name, shows a waiting TipDialog,
 * checks locally that the parent holds no goods and calls the server API. On success it closes
 * both dialogs and starts a data sync. On failure the TipDialog turns into a message with an ok
 * button.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.datasync.OnDownloadFinishCallbackImpl;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.GoodsKind;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class CreateCategoryDialog extends BaseDialog {

    public CreateCategoryDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public CreateCategoryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CreateCategoryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @BindView(R.id.spinner_category)
    Spinner categorySpinner;

    @BindView(R.id.value_name_category)
    EditText categoryNameView;

    /**
     * Spinner position p maps to goodsKinds[p - 1] because position 0 is the extra leading entry.
     */
    private List<GoodsKind> goodsKinds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_create);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the dialog opens.
        Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        loadCategory();
    }

    /**
     * Overrides Dialog.cancel, so both the back key and this button just dismiss.
     */
    @Override
    @OnClick(R.id.cancel_create_category)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.ok_create_category)
    public void confirm() {
        // Returns early when ButtonUtils reports a repeated tap on this button, so one tap burst
        // starts one request.
        if(ButtonUtils.isFastDoubleClick(R.id.ok_create_category)) return;
        String categoryName = categoryNameView.getText().toString().trim();
        if (BaseUtil.isNull(categoryName)) {
            DialogShowManager.show(getContext().getString(R.string.category_the_empty), getContext());
            return;
        }
        int selIndex = categorySpinner.getSelectedItemPosition();
        // Stays 0 only when goodsKinds has not loaded and position 0 is not selected. For example,
        // with kinds [A, B], position 2 gives B's id.
        int parentId = 0;
        if (selIndex == 0) {
            parentId = -1;
        }
        else {
            if (goodsKinds != null) {
                parentId = goodsKinds.get(selIndex - 1).getId();
            }
        }
        LogUtil.I("选择分类id: " + parentId);
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setNoneBtnStyle();
        tipDialog.setContent(getContext().getString(R.string.add_category_loading));
        // Copied to an effectively final local because the anonymous worker below captures it.
        int finalParentId = parentId;
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    String res;
                    GoodsDB dao = new GoodsDB(ApplicationUtil.getApp());
                    // A parent that already holds goods is refused before any network call, with
                    // the create_category_fail message.
                    boolean isExist = dao.isExistGoodsInCategory(String.valueOf(finalParentId));
                    if (isExist) {
                        return CtrlResult.createErrorResult(getContext().getString(R.string.create_category_fail));
                    }
                    res = PosApi.createCategory(finalParentId, categoryName);
                    JSONObject jsonObject = new JSONObject(res);
                    // The reply is JSON with a boolean isSuccess; otherwise handleErrorMsg builds
                    // the text shown in the TipDialog. Bad JSON or a missing key throws into the
                    // catch below.
                    if (jsonObject.getBoolean("isSuccess")) {
                        return CtrlResult.createSuccessResult();
                    }
                    else {
                        String deleteProStatusDes = BaseUtil.handleErrorMsg(jsonObject, getContext().getString(R.string.new_classification));
                        return CtrlResult.createErrorResult(deleteProStatusDes);
                    }
                }
                catch (Exception e) {
                    LogUtil.w("create category fail", e);
                    return null;
                }
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                tipDialog.dismiss();
                dismiss();
                //自动更新数据
                String[] newInitArgs = {AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getTenantCode(), AppBaseData.getInstance().getBranchId(),
                        AppBaseData.getInstance().getBranchCode(), BuildInfo.VERSION_NAME, "分类新增成功自动更新数据", "0"};
                // Resyncs local data so the new category appears, passing tenant and branch ids
                // and codes, the app version, a reason text and "0". When the sync is done,
                // AppBaseData is prepared again and a SyncFin event is posted for other screens.
                new DataUpdateWrapper(AppHandler.getUIHandler()).start(getContext(), newInitArgs, new OnDownloadFinishCallbackImpl() {
                    @Override
                    public void onDataFinish(boolean isUpdate) {
                        super.onDataFinish(isUpdate);
                        LogUtil.D("数据更新结束");
                        AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.SyncFin));
                    }
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                // The same TipDialog switches from waiting to a message whose ok button only
                // closes it.
                tipDialog.setConfirmStyle();
                tipDialog.setContent(ctrlResult.getRespMsg());
                tipDialog.setOnClickOk(view ->tipDialog.dismiss());
            }
        }).exec();

    }

    private void loadCategory() {
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<GoodsKind>>() {
            @Override
            public CtrlResult<List<GoodsKind>> doWork() {
                GoodsKindDB dao = new GoodsKindDB(ApplicationUtil.getApp());
                List<GoodsKind> goodsKinds = dao.selectBigKindData();
                List<GoodsKind> kinds = new ArrayList<>();
                GoodsDB goodsOperationDao = new GoodsDB(ApplicationUtil.getApp());
                for (GoodsKind goodsKind : goodsKinds) {
                    // Keeps only kinds with no goods, matching the check in confirm. The kind with
                    // id -9900 is also left out.
                    if (!goodsOperationDao.checkExistGoodsOfKindId(String.valueOf(goodsKind.getId()))) {
                        if (goodsKind.getId() != -9900) {
                            kinds.add(goodsKind);
                        }
                    }
                }
                return CtrlResult.createSuccessResult(kinds);
            }
        }, new CtrlTask.ICtrlResp<List<GoodsKind>>() {
            @Override
            public void onSuccess(CtrlResult<List<GoodsKind>> ctrlResult) {
                List<GoodsKind> goodsKinds = ctrlResult.getData();
                // The field is replaced on each load so spinner positions line up with the list
                // that built the adapter.
                CreateCategoryDialog.this.goodsKinds = goodsKinds;
                if (goodsKinds != null) {
                    int size = goodsKinds.size();
                    // The array has size + 1 entries: data[0] is the all_category text and data[i
                    // + 1] is the name of goodsKinds[i].
                    String[] data = new String[size + 1];
                    data[0] = getContext().getString(R.string.all_category);
                    for (int i = 0; i < size; i++) {
                        data[i + 1] = goodsKinds.get(i).getCat_name();
                    }
                    SpinnerArrayAdapter goodsKindArrayAdapter = new SpinnerArrayAdapter(getContext(), data);
                    categorySpinner.setAdapter(goodsKindArrayAdapter);
                }
            }

            // A failed load leaves the spinner without an adapter and goodsKinds unchanged.
            @Override
            public void onFailOrCancel(CtrlResult<List<GoodsKind>> ctrlResult) {

            }
        }).exec();
    }
}
