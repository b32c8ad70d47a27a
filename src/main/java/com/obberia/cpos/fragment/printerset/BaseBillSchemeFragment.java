/*
 * Manages the printer schemes of one scheme type as a horizontal, selectable list with add, update
 * and delete buttons. loadSchemeList reads the schemes for schemeType from PrinterSchemeDB on a
 * CtrlTask, hands them to SchemeAdapter, selects the first or last row and passes the selected
 * position to loadFinish, the hook subclasses override. Add and update open a SchemeDialog and
 * refresh through its callback. Delete asks for confirmation, then removes the scheme and its
 * category and goods links. The scheme whose id equals Constants.DEFAULT_SCHEME_ID cannot be
 * updated or deleted.
 */
package com.obberia.cpos.fragment.printerset;

import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SchemeAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.SchemeDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.dao.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.util.ButtonUtils;

import java.util.List;

public abstract class BaseBillSchemeFragment extends BaseFragment {

    @BindView(R.id.recyclerView_scheme)
    RecyclerView schemeListView;
    @BindView(R.id.add_scheme)
    Button add; //添加
    @BindView(R.id.update_scheme)
    Button update;//修改
    @BindView(R.id.delete_scheme)
    Button delete;//删除
    protected SchemeAdapter schemeAdapter;
    /**
     * Scheme type whose rows are listed; a subclass must set it before setUpView runs, since the
     * adapter flag, the query and both dialogs read it.
     */
    protected int schemeType;

    @Override
    protected void setUpView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置横向布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        schemeListView.setLayoutManager(layoutManager);
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(LinearLayoutManager.HORIZONTAL);
        decoration.setItemOffsets(ConvertUtils.dp2px(10.0F));
        schemeListView.addItemDecoration(decoration);
        // The adapter flag is fixed here from schemeType, so changing schemeType after setup does
        // not change the adapter.
        schemeAdapter = new SchemeAdapter(schemeType == 2);
        schemeListView.setAdapter(schemeAdapter);
        // A tap on a scheme reports its position straight to loadFinish, the same hook that runs
        // after loads, edits and deletes.
        schemeAdapter.setSchemeOnClick(this::loadFinish);
    }

    protected void loadSchemeList() {
        loadSchemeList(false);
    }

    protected void loadSchemeList(boolean isAdd) {
        // A rapid repeat call is dropped entirely, so no loading dialog or query runs for it.
        if (!ButtonUtils.isFastDoubleClick()) {
            LoadingDialog loadingDialog = new LoadingDialog(getContext(), getString(R.string.loading_print_scheme));
            loadingDialog.show();
            // The query runs as the CtrlTask work; the adapter is only touched in the response
            // callbacks.
            new CtrlTask<>(() -> CtrlResult.createSuccessResult(new PrinterSchemeDB(ApplicationUtil.getApp()).selectAllDataForSType(schemeType)), new CtrlTask.ICtrlResp<List<PrinterScheme>>() {
                @Override
                public void onSuccess(CtrlResult<List<PrinterScheme>> result) {
                    loadingDialog.dismiss();
                    List<PrinterScheme> schemeList = result.getData();
                    schemeAdapter.notifyChange(schemeList);
                    // After an add, the new scheme is taken to be the last row of the result, so
                    // that row is selected; any other load selects the first row.
                    if (isAdd) {
                        schemeAdapter.selectTheLastOne();
                    } else {
                        schemeAdapter.selectTheFirstOne();
                    }
                    loadFinish(schemeAdapter.getSelectPos());
                }

                @Override
                public void onFailOrCancel(CtrlResult<List<PrinterScheme>> result) {
                    // On failure the list keeps its old contents and loadFinish is not called.
                    loadingDialog.dismiss();
                }
            }).exec();
        }
    }

    /**
     * 选中方案变化后调用，由子类重写
     *
     * @param position 当前选中位置
     */
    protected void loadFinish(int position) {

    }

    @OnClick({R.id.add_scheme})
    public void add() {
        SchemeDialog schemeDialog = new SchemeDialog(getActivity(), schemeType);
        schemeDialog.setAdd(true);
        schemeDialog.show();
        // Once the dialog reports a save, the whole list is reloaded with isAdd true so that the
        // selection moves to the last row.
        schemeDialog.setAddPrinterCallback(() -> loadSchemeList(true));
    }

    @OnClick({R.id.update_scheme})
    public void update() {
        int pos = schemeAdapter.getSelectPos();
        // A position of -1 and a null selected scheme both mean nothing is selected, and each
        // shows the same prompt.
        if (pos == -1) {
            AppHandler.showUIToast(getString(R.string.please_select_print_scheme));
            return;
        }
        PrinterScheme currentScheme = schemeAdapter.getSelectPrinterScheme();
        if (currentScheme == null) {
            AppHandler.showUIToast(getString(R.string.please_select_print_scheme));
            return;
        }
        if (currentScheme.getId() == Constants.DEFAULT_SCHEME_ID) {
            AppHandler.showUIToast("默认方案不支持修改");
            return;
        }
        SchemeDialog schemeDialog = new SchemeDialog(getActivity(), schemeType);
        schemeDialog.setAdd(false);
        schemeDialog.setCurrentSchemeForUpdate(currentScheme);
        schemeDialog.show();
        // Only the edited row is redrawn and the hook re-run for the same position; the list is
        // not queried again.
        schemeDialog.setAddPrinterCallback(() -> {
            schemeAdapter.notifyItemChanged(pos);
            loadFinish(pos);
        });
    }

    @OnClick({R.id.delete_scheme})
    public void delete() {
        int pos = schemeAdapter.getSelectPos();
        if (pos == -1) {
            AppHandler.showUIToast(getString(R.string.please_select_print_scheme));
            return;
        }
        PrinterScheme currentScheme = schemeAdapter.getSelectPrinterScheme();
        if (currentScheme == null) {
            AppHandler.showUIToast(getString(R.string.please_select_print_scheme));
            return;
        }
        if (currentScheme.getId() == Constants.DEFAULT_SCHEME_ID) {
            AppHandler.showUIToast("默认方案不支持删除");
            return;
        }
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.show();
        tipDialog.setContent(getString(R.string.are_you_sure_delete_printer_scheme));
        tipDialog.setOnClickOk(view -> {
            //删除方案的同时，删除方案关联的分类和商品
            new PrinterSchemeDB(ApplicationUtil.getApp()).deleteADataBySID(currentScheme.getId());
            new PrinterSchemeAndCategoryAndGoodsDB(ApplicationUtil.getApp()).deleteADataBySID(currentScheme.getId());
            // The adapter removes the selected row from its own data, and the database is not read
            // again.
            schemeAdapter.delete();
            //删除后，按新的选中位置刷新
            loadFinish(schemeAdapter.getSelectPos());
            tipDialog.dismiss();
        });

    }

}
