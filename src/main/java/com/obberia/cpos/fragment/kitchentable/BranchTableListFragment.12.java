package com.obberia.cpos.fragment.kitchentable;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.BranchTableTempOrderDb;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.QrFoodOrderSet;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.util.BaseUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import org.json.JSONObject;

/**
 * Table list fragment: it closes tables, accepts or rejects incoming orders, and sends scanner
 * results to the open cash dialog.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {
    @BindView(R.id.table_close_table)
    Button btnClose;

    private CashDialog cashDialog;

    private KitTableControl kitTableControl;

    private BranchTableAdapter branchTableAdapter;

    /**
     * A null table returns at once. Candidate orders are filtered first, and then one is closed
     * either locally or through the server, depending on its dietId.
     */
    private void closeTableByBranchTable(BranchTable inputTable) {
   if (inputTable == null) {
       return;
   }
   List<TemporarySalesTable> ttStatus = inputTable.getTtStatus();
   Application app = ApplicationUtil.getApp();
   HaveChooseItemDB itemDB = new HaveChooseItemDB(app);
   TemporarySalesTableDB db1 = new TemporarySalesTableDB(app);
   List<TemporarySalesTable> filtList = new ArrayList<>();
   //只保留无接单记录、无点菜记录且状态为2的订单
   for (TemporarySalesTable table : ttStatus) {
            // An order stays a close candidate only if it has no temp-order record for this table
            // and dietId, has no chosen items for this table and sale code, and has status 2.
            if (KitTableControl.findBranchTableTempOrder(String.valueOf(inputTable.getId()), String.valueOf(table.getDietId())) == null
                    && itemDB.findDataByTableIdAndSaleCode(String.valueOf(inputTable.getId()), table.getSale_code()).size() == 0) {
                if (table.getStatus() == 2) {
                    filtList.add(table);
                }
            }
        }
   // Exactly one candidate closes at once. Several candidates open a picker. Zero candidates does
   // nothing and shows no message.
   if (filtList.size() == 1) {
       if (filtList.get(0).getDietId() > 0) {
           //dietId大于0的订单需要通知后台关单
           if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore()) {
               DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
               return;
           }
           LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.close_table_load));
           ld.show();
           // doWork does the network call and the deletes. The two callbacks below do the UI work,
           // and each one dismisses the loading dialog.
           CtrlTask<Void> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
               @Override
               public CtrlResult<Void> doWork() {
                   try {
                       //上传后台关闭订单
                       String str = PosApi.closeOrder(String.valueOf(filtList.get(0).getDietId()));
                       JSONObject jsonObject = new JSONObject(str);
                       // Local rows are removed only when the response carries isSuccess true. A
                       // missing or non-boolean key throws, and the catch turns that into the
                       // close_table_fail message.
                       boolean isSuccess = jsonObject.getBoolean("isSuccess");
                       if (isSuccess) {
                           Application app = ApplicationUtil.getApp();
                           TemporarySalesTableDB db = new TemporarySalesTableDB(app);
                           // The revert runs while the chosen-item and sales rows for this sale
                           // code still exist. After it, those rows and then the temp-order link
                           // are deleted.
                           kitTableControl.revertGuqingAndQuanWhenPayed(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
                           itemDB.delByTableIdAndSaleCode(inputTable.getId(), filtList.get(0).getSale_code());
                           db.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
                           // The link is found by table code and the dietId as a string. This
                           // helper resolves the code to a table id itself.
                           delBranchTableOrderInfoById(inputTable.getCode(), "" + filtList.get(0).getDietId());
                       }
                   } catch (Exception e) {
                       LogUtil.w("关闭桌台异常", e);
                       return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.close_table_fail));
                   }
                   return CtrlResult.createSuccessResult();
               }
           }, new CtrlTask.ICtrlResp<Void>() {
               @Override
               public void onSuccess(CtrlResult<Void> result) {
                   // After a close no table stays selected, so every choose flag is cleared and
                   // the close button is greyed out and disabled.
                   List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                   for (BranchTable branchTable : dataSet) {
                       branchTable.setChoose(false);
                   }
                   branchTableAdapter.setDataSet(dataSet);
                   ld.dismiss();
                   setEnable(false);
                   btnClose.setAlpha((float) 0.5);
                   btnClose.setEnabled(false);
                   AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.close_table_succeed));
                   // Tells subscribers of refresh_table_batai to reload the table view.
                   EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
               }

               @Override
               public void onFailOrCancel(CtrlResult<Void> result) {
                   ld.dismiss();
                   MessageDialog dialog = new MessageDialog(getContext());
                   dialog.show();
                   dialog.setMessage(result.getRespMsg());
               }
           });
           task.exec();
       } else {
           // When dietId is 0 or below, the close stays local with no server call. Only the items
           // from findUnLuoDataByTableIdAndSaleCode are handed to asyncRevertGuqingAndQuan, and
           // then all chosen items and the sales row are deleted.
           List<HaveChooseItem> list = itemDB.findUnLuoDataByTableIdAndSaleCode(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
           kitTableControl.asyncRevertGuqingAndQuan(list, null);
           itemDB.delByTableIdAndSaleCode(inputTable.getId(), filtList.get(0).getSale_code());
           db1.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
           LogUtil.D("桌台已无订单");
           db1.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), filtList.get(0).getSale_code());
           List<BranchTable> dataSet = branchTableAdapter.getDataSet();
           for (BranchTable branchTable1 : dataSet) {
               branchTable1.setChoose(false);
           }
           branchTableAdapter.setDataSet(dataSet);
           setEnable(false);
           btnClose.setAlpha((float) 0.5);
           btnClose.setEnabled(false);
           AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.close_table_succeed));
           EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
       }
   } else if (filtList.size() > 1) {
       // With several candidates, the user picks one in kitPzSelectDialog. The picked order then
       // takes the same server or local path as the single-order case.
       jump2Kitable(9, inputTable, filtList, new kitPzSelectDialog.click() {
           @Override
           public void onClick(TemporarySalesTable tt) {
               // As in the single-order path, a dietId above 0 needs the server to confirm before
               // local rows go.
               if (tt.getDietId() > 0) {
                   //dietId大于0的订单需要通知后台关单
                   if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore()) {
                       DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                       return;
                   }
                   LoadingDialog ld = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.close_table_load));
                   ld.show();
                   CtrlTask<Void> task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                       @Override
                       public CtrlResult<Void> doWork() {
                           try {
                               //上传后台关闭订单
                               String str = PosApi.closeOrder(String.valueOf(tt.getDietId()));
                               JSONObject jsonObject = new JSONObject(str);
                               boolean isSuccess = jsonObject.getBoolean("isSuccess");
                               if (isSuccess) {
                                   Application app = ApplicationUtil.getApp();
                                   TemporarySalesTableDB db = new TemporarySalesTableDB(app);
                                   kitTableControl.revertGuqingAndQuanWhenPayed(String.valueOf(inputTable.getId()), tt.getSale_code());
                                   itemDB.delByTableIdAndSaleCode(inputTable.getId(), tt.getSale_code());
                                   db.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), tt.getSale_code());
                                   delBranchTableOrderInfoById(inputTable.getCode(), "" + tt.getDietId());
                               }
                           } catch (Exception e) {
                               LogUtil.w("关闭桌台异常", e);
                               return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.close_table_fail));
                           }
                           return CtrlResult.createSuccessResult();
                       }
                   }, new CtrlTask.ICtrlResp<Void>() {
                       @Override
                       public void onSuccess(CtrlResult<Void> result) {
                           List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                           for (BranchTable branchTable : dataSet) {
                               branchTable.setChoose(false);
                           }
                           branchTableAdapter.setDataSet(dataSet);
                           setEnable(false);
                           btnClose.setAlpha((float) 0.5);
                           btnClose.setEnabled(false);
                           ld.dismiss();
                           AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.close_table_succeed));
                           EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
                       }

                       @Override
                       public void onFailOrCancel(CtrlResult<Void> result) {
                           ld.dismiss();
                           MessageDialog dialog = new MessageDialog(getContext());
                           dialog.show();
                           dialog.setMessage(result.getRespMsg());
                       }
                   });
                   task.exec();
               } else {
                   Application application = ApplicationUtil.getApp();
                   TemporarySalesTableDB db = new TemporarySalesTableDB(application);
                   List<HaveChooseItem> list = itemDB.findUnLuoDataByTableIdAndSaleCode(String.valueOf(inputTable.getId()), tt.getSale_code());
                   kitTableControl.asyncRevertGuqingAndQuan(list, null);
                   itemDB.delByTableIdAndSaleCode(inputTable.getId(), tt.getSale_code());
                   db.delByTableIdAndSaleCode(String.valueOf(inputTable.getId()), tt.getSale_code());
                   List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                   for (BranchTable branchTable1 : dataSet) {
                       branchTable1.setChoose(false);
                   }
                   branchTableAdapter.setDataSet(dataSet);
                   setEnable(false);
                   btnClose.setAlpha((float) 0.5);
                   btnClose.setEnabled(false);
                   AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.close_table_succeed));
                   EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_table_batai));
               }
           }

           @Override
           public void onDismiss() {

           }
       });
   }
    }

    /**
     * Static, and called from the worker thread inside doWork. If no branch table matches the
     * code, nothing is deleted and only an error is logged.
     */
    public static void delBranchTableOrderInfoById(String tableCode, String orderId) {
        BranchTableTempOrderDb branchTableTempOrderDb = new BranchTableTempOrderDb(ApplicationUtil.getApp());
        BranchTable orgiBranchTable = new BranchTableDB(ApplicationUtil.getApp()).selectDataByCode(tableCode);
        if (orgiBranchTable != null) {
            branchTableTempOrderDb.deleteByOrderIdAndTableId(orderId, String.valueOf(orgiBranchTable.getId()));
        } else {
            LogUtil.E("branch table is null");
        }
    }

    /**
     * On a worker thread, this looks for temporary sales rows whose dietId is "0". If any app, POS
     * or QR food ordering is allowed and such rows exist, it shows open_scan_error_try_sync. A
     * null QrFoodOrderSet counts as ordering switched off. Success shows nothing.
     */
    private void checkHistoryBill() {
   CtrlTask<String> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
     @Override
     public CtrlResult<String> doWork() {
         Application application = ApplicationUtil.getApp();
         TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(application);
         List<TemporarySalesTable> orgiCurrData = temporarySalesTableDB.selectADataByDietId("0");
         QrFoodOrderSet qrFoodOrderSet = CashierFunc.newInstance().getQrFoodOrderSet();
         boolean openFoodOrder = qrFoodOrderSet != null && (qrFoodOrderSet.isAllowAppFoodOrder() || qrFoodOrderSet.isAllowPosFoodOrder() || qrFoodOrderSet.isAllowQrFoodOrder());
         if (openFoodOrder && !orgiCurrData.isEmpty()) {
             return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.open_scan_error_try_sync));
         }
         return CtrlResult.createSuccessResult();
     }
 }, new CtrlTask.ICtrlResp<String>() {
     @Override
     public void onSuccess(CtrlResult<String> result) {
     }

     @Override
     public void onFailOrCancel(CtrlResult<String> result) {
         DialogShowManager.show(result.getRespMsg(), getContext());
     }
 });
 ctrlTask.exec();
    }

    /**
     * Both buttons dismiss the dialog before acting. Cancel rejects the order through
     * refuseJieDan, and OK accepts it through jieDanOrder.
     */
    private void popJieDanAskDialog(BranchTable branchTable, BranchTableTempOrder t) {
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(ApplicationUtil.getApp1().getString(R.string.customer_bill_is_show));
        dialog.setCancelText(ApplicationUtil.getApp1().getString(R.string.reject));
        dialog.setOKText(ApplicationUtil.getApp1().getString(R.string.Take_orders));
        dialog.openXIcon();
        dialog.setOnClickCancel(view -> {
            dialog.dismiss();
            refuseJieDan(branchTable, t);
        });
        dialog.setOnClickOk(view -> {
            dialog.dismiss();
            jieDanOrder(t);
        });
    }

    /**
     * requireNonNull throws if the fragment has no context at this point. On success the list is
     * refreshed with a null argument. On failure the fixed rj_fail text is shown, not the server
     * message.
     */
    private void refuseJieDan(BranchTable bt,BranchTableTempOrder t) {
        LogUtil.I("拒绝接单");
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
        progressBarDialog.show();
        kitTableControl.refuseOrder(bt,t, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                refreshAfterUpdate(null);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.rj_fail), getContext());
            }
        });
    }

    /**
     * On success only the progress dialog is closed, and no refresh happens here. On failure the
     * message from the result is shown.
     */
    private void jieDanOrder(BranchTableTempOrder t) {
        LogUtil.I("点击接单");
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
        progressBarDialog.show();
        kitTableControl.clickJieDan(t, new CtrlTask.ICtrlResp<Void>() {
              @Override
              public void onSuccess(CtrlResult<Void> result) {
                  progressBarDialog.dismiss();
              }

              @Override
              public void onFailOrCancel(CtrlResult<Void> result) {
                  progressBarDialog.dismiss();
                  DialogShowManager.show(result.getRespMsg(), getContext());
              }
          });
    }

    /**
     * 扫描返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request code 1, the extras hold "data" as a list of maps, and the "VALUE" of the
        // first entry is the scanned code. It is passed on only while the cash dialog is showing;
        // otherwise it is dropped.
        if (requestCode == 1) {//商米扫码
            LogUtil.D("接收到商米扫码返回");
            if (intent != null) {
                Bundle bundle1 = intent.getExtras();
                ArrayList<HashMap<String, String>> resultList = (ArrayList<HashMap<String, String>>) bundle1.getSerializable("data");
                if (resultList.size() > 0) {
                    LogUtil.D("商米扫码返回code值" + resultList.get(0).get("VALUE"));
                    if (cashDialog != null && cashDialog.isShowing()) {
                        cashDialog.setSunmiScan(resultList.get(0).get("VALUE"));
                    }
                }
            }
            //一敏扫码
        } else if (requestCode == 200) {
            // For request code 200, the scanned code comes as the string extra "code". It is
            // forwarded under the same cash-dialog condition.
            LogUtil.D("接收到一敏扫码返回");
            if (intent != null) {
                String code = intent.getStringExtra("code");
                if (!BaseUtil.isNull(code)) {
                    LogUtil.D("一敏扫码返回code值" + code);
                    if (cashDialog != null && cashDialog.isShowing())
                        cashDialog.setSunmiScan(code);
                }
            }
        }
        // Runs for every request code, after the scan handling above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.layout_tablelist;
    }

    public interface TableLoadFinishListener {
        void onTableLoadFinish();
    }
}
