/*
 * Lists one kind of stock business order, chosen by the "type" extra, and lets the user view, add,
 * edit, copy, audit, delete and print them. Rows come either from the server through
 * BusinessHisPresenter or from local storage when isShowLocal is set, twenty per page, with
 * load-more appending further pages. Selecting a row fills the header fields and loads that
 * order's goods into a detail list that ends with a totals row. Server results come back through
 * the BusinessHisView callbacks upDateListUI and upDateDetailUI. Editor screens are started with
 * request code 1, and a result code of 1 reloads the first page and may offer to audit the saved
 * order.
 */
package com.obberia.cpos.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.SupplierBean;
import com.obberia.bean.YHDetailBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.KucunDetailAdapter;
import com.obberia.cpos.adapter.YHOrderAdapter;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.cpos.dialog.AddYHOrderNewDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.kucun.BusinessQueryFragment;
import com.obberia.cpos.presenter.BusinessHisPresenter;
import com.obberia.cpos.view.hsj.BusinessHisView;
import com.obberia.db.dao.YhOrderDB;
import com.obberia.db.dao.YhOrderGoodsDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.PrinterUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

public class BusinessKucunActivity extends BaseActivity implements BusinessHisView {
  /**
   * Order kind, read from the intent extra "type" as a string "1" to "7". It picks the title and
   * column labels, the server query type, the detail fields used, and the subType sent for audit
   * and delete; the code calls type.equals later on, so the extra is expected to be present.
   */
  private String type;
  @BindView(R.id.btn_change)
  Button changeView;
  @BindView(R.id.btn_copy)
  Button copyView;
  @BindView(R.id.buss_his_print)
  Button print;
  @BindView(R.id.prod_detail)
  ListView prodLv;
  @BindView(R.id.btn_select)
  Button btnSelect;
  @BindView(R.id.head_number)
  TextView headNumberView;
  @BindView(R.id.head_unit)
  TextView headUnitView;
  @BindView(R.id.head_amount)
  TextView amountName;
  @BindView(R.id.bus_his_pricename)
  TextView priceName;
  @BindView(R.id.from_no)
  EditText fromNo;
  @BindView(R.id.image_close)
  ImageView imageClose;

  @BindView(R.id.order_info)
  RelativeLayout orderInfo;
  @BindView(R.id.recycle_order)
  RecyclerView recycleOrderView;
  private YHOrderAdapter orderAdapter;
  private KucunDetailAdapter kucunDetailAdapter;
  private BusinessHisPresenter businessHisPresenter;
  @BindView(R.id.refreshLayout)
  RefreshLayout refreshLayout;
  /**
   * Every row loaded so far, across all pages. Its indices match the adapter positions returned by
   * orderAdapter.getSelectPos().
   */
  private List<YHOrderBean.DataBean.RowsBean> yhList = new ArrayList<>();
  /**
   * Goods rows of the selected order plus one appended totals row. It is cleared before each
   * detail load so that upDateDetailUI's addAll starts from empty.
   */
  private List<YHDetailBean.DataBean.DetailsBean> detailsList = new ArrayList<>();
  /**
   * Last detail response received. It is passed to KucunAddActivity as "yhOrderDetail" and to the
   * printer, and it is null until the first detail arrives.
   */
  private YHDetailBean detailBean;
  private LoadingDialog loadingDialog;

  @BindView(R.id.value_order)
  TextView valueOrder;
  @BindView(R.id.value_maker)
  TextView valueMaker;
  @BindView(R.id.value_makeat)
  TextView valueMakeAt;
  @BindView(R.id.value_audit)
  TextView valueAudit;
  @BindView(R.id.value_auditat)
  TextView valueAuditAt;
  @BindView(R.id.value_state)
  TextView valueState;

  @BindView(R.id.business_title)
  TextView title;
  @BindView(R.id.local_view)
  TextView localView;
  @BindView(R.id.online_view)
  TextView onlineView;

  @BindView(R.id.audit_order)
  Button btnAudit;

  @BindView(R.id.btn_delete)
  Button deleteView;

  @BindView(R.id.add_from)
  Button addFrom;

  /**
   * Data source switch: false queries the server through the presenter, true reads local orders
   * through queryYhOrder with a callback.
   */
  private boolean isShowLocal = false;

  /**
   * One-based page of the list. Load-more increments it, and every full reload resets it to 1
   * first.
   */
  private int page=1;

  /**
   * True while the adapter's list is being replaced; the touch listener swallows RecyclerView
   * touches during that time.
   */
  private boolean mIsRefreshing = false;

  @Override
  protected int getLayout() {
    return R.layout.activity_business_kucun;
  }

  @Override
  protected void detachPresenter() {
    // Releases the presenter created in attachView.
    businessHisPresenter=null;
  }

  @Override
  protected void attachView() {
    businessHisPresenter = new BusinessHisPresenter(this);
    // A page counts as full at 20 rows, so more may exist only when yhList holds page*20 rows or
    // more. For example, on page 2 with 40 rows it requests page 3; with 35 rows it ends the
    // footer animation and shows the last-page toast.
    refreshLayout.setOnLoadMoreListener(refreshLayout -> {
      if (yhList.size()>=page*20){
        page++;

        LogUtil.D("page ："+page);
        yhOrderList(page,"");
      }else{
        refreshLayout.finishLoadMore();
        AppHandler.showUIToast(getString(R.string.this_is_last_page));
      }
    });
    // Pull-to-refresh is disabled, so only the footer's load-more is used.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

    type = getIntent().getStringExtra("type");
    loadingDialog = new LoadingDialog(this, getString(R.string.loading));

    BusinessQueryFragment.NoBugLinearLayoutManager layoutManager = new BusinessQueryFragment.NoBugLinearLayoutManager(BusinessKucunActivity.this);
    recycleOrderView.setLayoutManager(layoutManager);
    orderAdapter = new YHOrderAdapter();
    orderAdapter.setType(type);
    recycleOrderView.setAdapter(orderAdapter);
    // Returning true consumes the event, so scrolls and taps are ignored while mIsRefreshing is
    // set.
    recycleOrderView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if(mIsRefreshing){

          return true;
        }
        return false;
      }
    });

    // In offline mode a dialog is shown instead. Otherwise the row is marked selected, the header
    // is filled from the row, and its goods are loaded.
    orderAdapter.setOnAdapterItemClickCallback(pos-> {
      if (BaseUtil.isOffline()){
        DialogShowManager.show (ApplicationUtil.getApp1().getString (R.string.this_mode),this);
        return;
      }
      orderAdapter.setSelectPos (pos);
      YHOrderBean.DataBean.RowsBean rowsBean = yhList.get (pos);

      updateYHdetail (rowsBean);
      queryLocalGoods (rowsBean);
    });
    kucunDetailAdapter = new KucunDetailAdapter();
    kucunDetailAdapter.setType(type);
    prodLv.setAdapter(kucunDetailAdapter);

    // Per-type labels. For example, "5" relabels the number and amount columns and hides the
    // price, "6" hides both price and amount, and "4" and "7" hide the copy button.
    if ("1".equals(type)) {
      priceName.setText(getString(R.string.distribution_price));
      title.setText(getString(R.string.to_goods));
    } else if ("2".equals(type)) {
      title.setText(getString(R.string.purchase_order));
      priceName.setText(getString(R.string.bid_bid));
    } else if ("3".equals(type)) {
      title.setText(getString(R.string.purchase_sheet));
      priceName.setText(getString(R.string.bid_bid));
    } else if ("4".equals(type)) {
      title.setText(getString(R.string.delivery_receipt));
      copyView.setVisibility(View.GONE);
    } else if ("5".equals(type)) {
      title.setText(getString(R.string.inventory_sheet));
      headNumberView.setText(getString(R.string.solid_quantity));
      amountName.setText(getString(R.string.profit_quantity));
      priceName.setVisibility(View.GONE);
    } else if ("6".equals(type)) {
      title.setText(getString(R.string.damage_single));
      headNumberView.setText(getString(R.string.damage_quantity));
      priceName.setVisibility(View.GONE);
      amountName.setVisibility(View.GONE);
    } else if ("7".equals(type)) {
      priceName.setText(getString(R.string.distribution_price));
      title.setText(getString(R.string.distribution_order));
      copyView.setVisibility(View.GONE);
    }

    // First load of page 1 with no order code. It goes to the server because isShowLocal starts
    // false.
    yhOrderList(1,"");

  }

  /**
   * Loads one page of orders. The page parameter shadows the field, and a value of 1 clears both
   * lists first. For server data, type "1" uses requestYHOrder and every other type uses
   * queryOrder with a query code: "2"→"1", "3"→"2", "5"→"7", "6"→"6", "4"→"8", "7"→"9", and any
   * other value keeps "1". Local data arrives in the callback below.
   */
  private void yhOrderList(int page, String orderCode) {
    if(page==1){
      yhList.clear();
      detailsList.clear ();
    }

    if (!isShowLocal) {
      if (type.equals ("1")) {
        businessHisPresenter.requestYHOrder(page,orderCode);
      } else {
        String queryType="1";
       if (type.equals ("2") ){
            queryType="1";
        }else if (type.equals ("3") ){
           queryType="2";
        }else if (type.equals ("5") ){
           queryType="7";
        }else if (type.equals ("6") ){
           queryType="6";
        }else if (type.equals ("4") ){
           queryType="8";
        }else if (type.equals ("7") ){
           queryType="9";
        }
        businessHisPresenter.queryOrder (page, orderCode, queryType);
      }
    } else {
        // Local rows are appended directly in the callback. mIsRefreshing is raised here and
        // lowered again at the end of notifyOrderAdapter.
        businessHisPresenter.queryYhOrder(page,orderCode,type, new CtrlTask.ICtrlResp() {
          @Override
          public void onSuccess(CtrlResult result) {
            mIsRefreshing=true;
            // The result data is cast without a check, so it must be a list of rows.
            List<YHOrderBean.DataBean.RowsBean> rowsBeans = (List<YHOrderBean.DataBean.RowsBean>) result.getData();
            yhList.addAll(rowsBeans);
            notifyOrderAdapter();
            refreshLayout.finishLoadMore(true);
          }

          @Override
          public void onFailOrCancel(CtrlResult result) {
            refreshLayout.finishLoadMore();
          }
        });
    }
  }

  @Override
  public <T> void showMsg(String object) {
    AppHandler.showUIToast(object);
  }

  @Override
  public void showLoadDialog() {
    // The isShowing checks prevent showing the dialog twice or dismissing one that is not shown.
    if (loadingDialog!=null&&!loadingDialog.isShowing()){
      loadingDialog.show();
    }
  }

  @Override
  public void dismissLoadDialog() {
    if (loadingDialog!=null&&loadingDialog.isShowing()){
      loadingDialog.dismiss();
    }
  }

  @Override
  public void upDateListUI(Object object) {
    // This checks the field page, so only a first-page reload replaces the list; later pages
    // append.
    if (page==1){
      yhList.clear();
    }
    mIsRefreshing=true;
    // Ends the footer's load-more animation that triggered this page.
    refreshLayout.finishLoadMore();
    YHOrderBean orderBean = (YHOrderBean) object;
    List<YHOrderBean.DataBean.RowsBean> rows = orderBean.getData().getRows();

    yhList.addAll (rows);

    notifyOrderAdapter ();

  }

  /**
   * Pushes yhList to the adapter. Whenever the list is non-empty it selects row 0 and loads that
   * row's header and goods, including after a load-more. An empty list hides the order info,
   * clears the details and sets the selection to -1, which makes the action buttons show the
   * please-select toast.
   */
  private void notifyOrderAdapter() {
    if (yhList!=null) {
      orderAdapter.setList (yhList);
      orderAdapter.notifyDataSetChanged ();
      if (yhList.size()>0){
        orderInfo.setVisibility(View.VISIBLE);
        YHOrderBean.DataBean.RowsBean rowsBean = yhList.get(0);
        orderAdapter.setSelectPos (0);
        updateYHdetail (rowsBean);
        queryLocalGoods (rowsBean);
      }else {
        orderInfo.setVisibility(View.GONE);
        orderAdapter.setSelectPos (-1);
        kucunDetailAdapter.setDetailsList(new ArrayList<>());
        kucunDetailAdapter.notifyDataSetChanged();
      }
    }else{
      orderAdapter.setSelectPos (-1);
    }
    mIsRefreshing=false;
  }

  /**
   * Loads the goods of one order. Server rows (isLocal 0) show the loading dialog and ask the
   * presenter, by order code for type "1" or by order id and code for the other types. Local rows
   * read the header from YhOrderDB and the goods from YhOrderGoodsDB by order code, merge them,
   * and call upDateDetailUI synchronously.
   */
  private void queryLocalGoods(YHOrderBean.DataBean.RowsBean rowsBean) {
    detailsList.clear ();

    if (rowsBean.getIsLocal()==0){
      showLoadDialog();
      if (type.equals ("1")) {
        businessHisPresenter.requestYHdetail (rowsBean.getOrderCode ());
      } else if (type.equals ("2") || type.equals ("3") || type.equals ("5") || type.equals ("6")||type.equals ("4")||type.equals ("7")) {
        businessHisPresenter.requestdetail (type, rowsBean.getOrderId (),rowsBean.getCode ());
      }
    }else {
      YhOrderDB orderDB = new YhOrderDB(ApplicationUtil.getApp());
      YHDetailBean goodsBean = (YHDetailBean) orderDB.selectADataByOrderCode(rowsBean.getOrderCode());
      YhOrderGoodsDB orderGoodsDB = new YhOrderGoodsDB(ApplicationUtil.getApp());
      List<YHDetailBean.DataBean.DetailsBean> localGoods  = (List<YHDetailBean.DataBean.DetailsBean>) orderGoodsDB.selectByOrder(rowsBean.getOrderCode());
      goodsBean.getData().setDetails(localGoods);
      upDateDetailUI(goodsBean);
    }
  }

  /**
   * Fills the header. Server rows show reviewed when status is 1 and not reviewed otherwise, while
   * local rows show a fixed status text. Type "1" uses orderCode and makeEmpName, and the other
   * listed types use code and empName.
   */
  private void updateYHdetail (YHOrderBean.DataBean.RowsBean rowsBean) {
    if (rowsBean.getIsLocal()==0){
      if (rowsBean.getStatus()==1) {
        valueState.setText(getString(R.string.checked_checked));
      } else {
        valueState.setText(getString(R.string.not_reviewed));
      }
    }else{
      valueState.setText ("未提交");
    }

    if (type.equals ("1")) {
      valueOrder.setText (rowsBean.getOrderCode());
      valueMaker.setText (rowsBean.getMakeEmpName());
    } else if (type.equals ("2") || type.equals ("3") || type.equals ("5") || type.equals ("6")||type.equals ("4")||type.equals ("7")) {
      valueOrder.setText (rowsBean.getCode());
      valueMaker.setText (rowsBean.getEmpName());
    }

    valueMakeAt.setText (rowsBean.getMakeAt());
    valueAudit.setText (rowsBean.getAuditEmpName ());
    valueAuditAt.setText (rowsBean.getAuditAt ());
  }

  /**
   * Stores the response, appends its goods to detailsList, then adds a synthetic totals row
   * labelled with the amount_to text plus ":". The totals come from footer element 0, except type
   * "5", which takes reallyQuantity and checkQuantity from the data object. Types "4" and "7" fall
   * to the last branch and get quantity and amount.
   */
  @Override
  public void upDateDetailUI(Object obj) {
    detailBean = (YHDetailBean) obj;
    YHDetailBean.DataBean.FooterBean footerBean = detailBean.getData().getFooter().get(0);
    detailsList.addAll(detailBean.getData().getDetails());

    if (footerBean!=null){
      YHDetailBean.DataBean.DetailsBean detailsBean = new YHDetailBean.DataBean.DetailsBean();
      detailsBean.setGoodsName(getString(R.string.amount_to)+":");
      if (type.equals("1")) {
        detailsBean.setAmount (footerBean.getAmount());
        detailsBean.setSubtotal(footerBean.getTotalAmount());
      } else if (type.equals ("2") || type.equals ("3")) {
        detailsBean.setPurchaseQuantity(footerBean.getPurchaseQuantity ());
        detailsBean.setTotalAmount(footerBean.getTotalAmount());
      } else if(type.equals("5")){
        detailsBean.setReallyQuantity(detailBean.getData().getReallyQuantity ());
        detailsBean.setCheckQuantity(detailBean.getData().getCheckQuantity());
      }else if (type.equals ("6")){
        detailsBean.setQuantity (footerBean.getQuantity ());
      }else{
        detailsBean.setQuantity (footerBean.getQuantity ());
        detailsBean.setAmount(footerBean.getAmount ());
      }
      // The totals row is added last, so it appears below the goods in the list.
      detailsList.add (detailsBean);
    }
    kucunDetailAdapter.setDetailsList(detailsList);
    kucunDetailAdapter.notifyDataSetChanged();
  }

  /**
   * Reloads the first page. It is called after a successful local delete.
   */
  @Override
  public void reviewBusiness() {
    page=1;
    yhOrderList(1, "");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Request code 1 is used for every KucunAddActivity start, and a result code of 1 means the
    // order was saved. With a non-empty "order" extra the screen switches to online, reloads and
    // asks whether to audit; with null data it only reloads. Non-null data with an empty order
    // does nothing.
    if (requestCode == 1 && resultCode == 1) {
      final String order;
      if(data!=null){
         order = data.getStringExtra("order");
        if (!BaseUtil.isNull(order)) {
          // The saved order is looked up among server rows, so the view is forced back to online
          // before reloading.
          isShowLocal = false;
          onlineView.setBackgroundResource(R.drawable.half_left_green);
          localView.setBackgroundResource(R.drawable.half_right_normal);
          if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
            onlineView.setTextColor(getResources().getColor(R.color.color_text_select_ground));
            localView.setTextColor(getResources().getColor(R.color.color_text_not_select_ground_white));
          }
          LogUtil.D("开始刷新库存单据 type : " + type);
          page=1;
          yhOrderList(1, "");
          // autoById searches yhList when OK is tapped, so it finds the order only if the reload
          // has already delivered that row.
          final TipDialog tipDialog = new TipDialog(this);
          tipDialog.show();
          tipDialog.setContent("保存成功,是否审核单据");
          tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              tipDialog.dismiss();
              autoById(order);
            }
          });
        }
      }else{
        LogUtil.D("开始刷新库存单据 type : " + type);
        page=1;
        yhOrderList(1, "");
      }

    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Handles every toolbar button. Most actions act on orderAdapter.getSelectPos(), where -1 means
   * no row is selected.
   */
  @OnClick({R.id.btn_change, R.id.btn_select, R.id.back, R.id.image_close, R.id.btn_copy, R.id.audit_order, R.id.local_view, R.id.online_view, R.id.add_from, R.id.btn_delete,  R.id.buss_his_print})
  public void onClick1(View view) {
    int postion;
    switch (view.getId()) {
      case R.id.back:
      case R.id.image_close:
        finish();
        break;
      case R.id.btn_change:
        // Ignores a repeated tap on the same button within the interval ButtonUtils tracks.
        if (ButtonUtils.isFastDoubleClick (R.id.btn_change)) {
          LogUtil.I("fast click on btn_change");
          return;
        }
        if (BaseUtil.isOffline()){
          DialogShowManager.show (ApplicationUtil.getApp1().getString (R.string.this_mode),this);
          return;
        }
        postion = orderAdapter.getSelectPos ();

        if (postion==-1){
          AppHandler.showUIToast(getString(R.string.please_select_yh_order));
          return;
        }

        YHOrderBean.DataBean.RowsBean rowsBean = yhList.get(postion);
        // Editing needs the loaded detail, so nothing happens until it has arrived.
        if (detailBean == null) {
          return;
        }
        // Only unaudited orders (status 0) open the editor with tag 1; audited orders show a
        // dialog instead.
        if (rowsBean.getStatus () == 0) {
          Intent changeIntent = new Intent(BusinessKucunActivity.this, KucunAddActivity.class);
          changeIntent.putExtra("tag", 1);
          changeIntent.putExtra("type", type);
          changeIntent.putExtra("yhOrderDetail", detailBean);
          startActivityForResult(changeIntent, 1);
        } else {
          DialogShowManager.show (getString(R.string.the_modification),this);
        }

        break;
      case R.id.btn_select:
        if (BaseUtil.isOffline()){
          DialogShowManager.show (ApplicationUtil.getApp1().getString (R.string.this_mode),this);
          return;
        }
        if (!NetworkUtils.isConnected()) {
          DialogShowManager.show(getString(R.string.net_error_please_check_net_connect), this);
          return;
        }
        // The search box text becomes the order code filter, and the search starts again from page
        // 1; it needs a network connection.
        String orderKey = fromNo.getText().toString().trim();
        page=1;
        yhOrderList(1, orderKey);
        break;
      case R.id.btn_copy:
        if (ButtonUtils.isFastDoubleClick (R.id.btn_copy)){
          return;
        }
        if (BaseUtil.isOffline()){
          DialogShowManager.show (ApplicationUtil.getApp1().getString (R.string.this_mode),this);
          return;
        }
        postion = orderAdapter.getSelectPos ();
        if (postion==-1){
          AppHandler.showUIToast(getString(R.string.please_select_yh_order));
          return;
        }
        // Copy opens the editor with tag 2 and the currently loaded detail.
        Intent copyIntent = new Intent(BusinessKucunActivity.this, KucunAddActivity.class);
        copyIntent.putExtra("tag", 2);
        copyIntent.putExtra("type", type);
        copyIntent.putExtra("yhOrderDetail", detailBean);
        startActivityForResult(copyIntent, 1);
        break;

      case R.id.audit_order:
        if (BaseUtil.isOffline()){
          DialogShowManager.show (ApplicationUtil.getApp1().getString (R.string.this_mode),this);
          return;
        }
        int pos = orderAdapter.getSelectPos ();
        if (pos==-1){
          AppHandler.showUIToast(getString(R.string.please_select_yh_order));
          return;
        }
        final YHOrderBean.DataBean.RowsBean shenhe = yhList.get(pos);
        // Local rows and already audited rows are rejected before the double-click check, so those
        // toasts always show.
        if(shenhe.getIsLocal()==1){
          AppHandler.showUIToast(getString(R.string.bendi_not_add_yh_order));
          return;
        }
        if (shenhe.getStatus()==1){
          AppHandler.showUIToast("单据已审核");
          return;
        }

        if (ButtonUtils.isFastDoubleClick (R.id.audit_order)){
          return;
        }
        final int finalPos = pos;
        String orderCode;
        int subType=1;
        // For type "1", subType is 2 when this branch is not the order's yhBranchId but equals its
        // psBranchId, and 1 otherwise. For example, branch "12" with yhBranchId 7 and psBranchId
        // 12 gives 2. For the other types "2"/"3"→3, "6"→2, "5"→4, and "4"/"7" stay 1.
        if (type.equals ("1")) {
          if (!AppBaseData.getInstance ().getBranchId ().equals (""+shenhe.getYhBranchId ()) &&
                  (AppBaseData.getInstance ().getBranchId ().equals (""+shenhe.getPsBranchId ()))) {
            subType = 2;
          }
          orderCode = shenhe.getOrderCode();
        } else {
          orderCode = shenhe.getCode();
          if (type.equals ("2") || type.equals ("3")) {
            subType=3;
          } else if(type.equals("6")) {
            subType=2;
          }else if(type.equals("5")){
            subType=4;
          }
        }
        // The version is sent as a string. On success the row is updated in place with status 1,
        // the current employee and the time from SntpTimeManager, then the row and the header are
        // redrawn without a reload; failure changes nothing here.
        businessHisPresenter.auditYhOrder(type, subType, orderCode, ""+shenhe.getVersion(), new CtrlTask.ICtrlResp() {
          @Override
          public void onSuccess(CtrlResult result) {
            shenhe.setStatus(1);
            shenhe.setAuditEmpName(AppBaseData.getInstance().getEmpName());
            shenhe.setAuditAt(SntpTimeManager.getInstance().getFormatSystemTime());
            yhList.set (finalPos, shenhe);
            orderAdapter.notifyItemChanged (finalPos);
            updateYHdetail (shenhe);
          }

          @Override
          public void onFailOrCancel(CtrlResult result) {

          }
        });

        break;
      // Switches to local orders, or returns if they are already shown. Text colours change only
      // when popStyle is 1, and the list reloads from page 1.
      case R.id.local_view:
        if (isShowLocal) {
          return;
        }
        isShowLocal = true;
        onlineView.setBackgroundResource(R.drawable.half_left_normal);
        localView.setBackgroundResource(R.drawable.half_right_green);
        if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
          onlineView.setTextColor(getResources().getColor(R.color.color_text_not_select_ground_white));
          localView.setTextColor(getResources().getColor(R.color.color_text_select_ground));
        }
        page=1;
        yhOrderList(1, "");
        break;
      // Mirror of local_view: returns if online orders are already shown, restores the online
      // styling and reloads page 1.
      case R.id.online_view:
        if (!isShowLocal) {
          return;
        }
        isShowLocal = false;
        onlineView.setBackgroundResource(R.drawable.half_left_green);
        localView.setBackgroundResource(R.drawable.half_right_normal);
        if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
          onlineView.setTextColor(getResources().getColor(R.color.color_text_select_ground));
          localView.setTextColor(getResources().getColor(R.color.color_text_not_select_ground_white));
        }
        page=1;
        yhOrderList(1, "");
        break;
      case R.id.add_from:
        if (ButtonUtils.isFastDoubleClick(R.id.add_from)) {
          return;
        }
        if (BaseUtil.isOffline()){
          DialogShowManager.show (ApplicationUtil.getApp1().getString (R.string.this_mode),this);
          return;
        }
        // Types "5" and "6" open the editor directly with tag 0. Other types first pick a delivery
        // branch (types "1", "4", "7") or a supplier (types "2", "3") in AddYHOrderNewDialog and
        // pass it as extras.
        if ( type.equals("5") || type.equals("6") ) {
          Intent addIntent = new Intent(BusinessKucunActivity.this, KucunAddActivity.class);
          addIntent.putExtra("tag", 0);
          addIntent.putExtra("type", type);
          startActivityForResult(addIntent, 1);
        } else {

          final AddYHOrderNewDialog dialog = new AddYHOrderNewDialog(BusinessKucunActivity.this);
          dialog.setType(type);
          dialog.show();
          dialog.setOkClick(v -> {
            Intent addIntent = new Intent(BusinessKucunActivity.this, KucunAddActivity.class);
            addIntent.putExtra("tag", 0);
            addIntent.putExtra("type", type);


            if (type.equals("1") || type.equals("4") || type.equals("7")) {
              Branch selectBranch = dialog.getSelectBranch();

              // With nothing selected, the toast is shown and the dialog stays open.
              if (selectBranch == null) {
                AppHandler.showUIToast(getString(R.string.peisong_system_not_empty));
                return;
              }
              addIntent.putExtra("psBranchId", selectBranch.getId());
              addIntent.putExtra("psBranchName", selectBranch.getBranch_name());
            } else if (type.equals("2") || type.equals("3")) {
              SupplierBean supplierBean = dialog.getSelectSupplier();
              if (supplierBean == null) {
                AppHandler.showUIToast(getString(R.string.supplier_error));
                return;
              }
              addIntent.putExtra("id", supplierBean.getId());
              addIntent.putExtra("name", supplierBean.getSupplierName());
            }

            startActivityForResult(addIntent, 1);
            // The dialog is dismissed only after the editor has been started.
            dialog.dismiss();
          });
        }
        break;

      case R.id.btn_delete:
        if (ButtonUtils.isFastDoubleClick(R.id.btn_delete)) {
          return;
        }
        if (BaseUtil.isOffline()){
          DialogShowManager.show (ApplicationUtil.getApp1().getString (R.string.this_mode),this);
          return;
        }
        int index = orderAdapter.getSelectPos ();
        if (index==-1){
          AppHandler.showUIToast(getString(R.string.please_select_yh_order));
          return;
        }
        YHOrderBean.DataBean.RowsBean deleterRowsbean = yhList.get(index);
        // subType follows the audit mapping, but defaults to 0 and has no branch check for type
        // "1".
        subType=0;
        if (type.equals("1")) {
          orderCode=deleterRowsbean.getOrderCode();
        }else{
          orderCode = deleterRowsbean.getCode();
          if (type.equals ("2") || type.equals ("3")) {
            subType=3;
          } else if(type.equals("6")) {
            subType=2;
          }else if(type.equals("5")){
            subType=4;
          }
        }
        // Local rows are deleted by code with no status check. Server rows can be deleted only
        // while unaudited (status 0) and send their version.
        if(deleterRowsbean.getIsLocal()==1){

          deleteLocal(orderCode);

        }else{
          if (deleterRowsbean.getStatus() != 0) {
            DialogShowManager.show(getString(R.string.the_deleted), this);
            return;
          }
          businessHisPresenter.deleteYhOrder(type, orderCode,  deleterRowsbean.getVersion(),subType);
        }

        break;
      case R.id.buss_his_print:
        // Here the selection check runs before the double-click guard. The selected row and the
        // last loaded detail are passed to the printer.
        int pstion = orderAdapter.getSelectPos ();
        if (pstion==-1){
          AppHandler.showUIToast(getString(R.string.please_select_yh_order));
          return;
        }
        if (ButtonUtils.isFastDoubleClick(R.id.buss_his_print)) {
          return;
        }
        YHOrderBean.DataBean.RowsBean rowsBean1 = yhList.get(pstion);
        PrinterUtil.printBusinessOrder(type, rowsBean1, detailBean);
        break;
    }
  }

  /**
   * No action is taken for this callback on this screen.
   */
  @Override
  public void obsoleteBusiness() {

  }


  @Override
  protected void onDestroy() {
    super.onDestroy ();
  }

  /**
   * On success the first page is reloaded and a success toast is shown; on failure the response
   * message is shown.
   */
  private void deleteLocal(String orderCode) {

    businessHisPresenter.deleteLocal(orderCode, new CtrlTask.ICtrlResp() {
      @Override
      public void onSuccess(CtrlResult result) {

        reviewBusiness();
        AppHandler.showUIToast(getString(R.string.deletion_success));
      }

      @Override
      public void onFailOrCancel(CtrlResult result) {
        AppHandler.showUIToast(result.getRespMsg());
      }
    });
  }


  /**
   * Audits the row whose code, or orderCode when code is empty, equals orderId, then applies the
   * same checks, subType mapping and in-place update as the audit button. The double-click guard
   * uses the audit button's id, so a recent audit tap also blocks this call.
   */
  public void autoById(String orderId) {

    YHOrderBean.DataBean.RowsBean shenhe = null;
    int index=0;

    for (YHOrderBean.DataBean.RowsBean rowsBean:yhList) {


      // A row with a non-empty code is compared only by code, never by orderCode.
      if(!BaseUtil.isNull(rowsBean.getCode())){
        if(rowsBean.getCode().equals(orderId)){
          shenhe=rowsBean;
          break;
        }
      }else if(!BaseUtil.isNull(rowsBean.getOrderCode())){
        if(rowsBean.getOrderCode().equals(orderId)){
          shenhe=rowsBean;
          break;
        }
      }
      // A break skips this increment, so index ends as the match position; a match on the third
      // row gives 2.
      index++;

    }

    if (shenhe==null){
      AppHandler.showUIToast("未查询到单据");
      return;
    }

    if(shenhe.getIsLocal()==1){
      AppHandler.showUIToast(getString(R.string.bendi_not_add_yh_order));
      return;
    }
    if (shenhe.getStatus()==1){
      AppHandler.showUIToast("单据已审核");
      return;
    }

    if (ButtonUtils.isFastDoubleClick(R.id.audit_order)){
      return;
    }

    String orderCode;
    int subType=1;
    if (type.equals ("1")) {
      if (!AppBaseData.getInstance ().getBranchId ().equals (""+shenhe.getYhBranchId ()) &&
              (AppBaseData.getInstance ().getBranchId ().equals (""+shenhe.getPsBranchId ()))) {
        subType = 2;
      }
      orderCode = shenhe.getOrderCode();
    } else {
      orderCode = shenhe.getCode();
      if (type.equals ("2") || type.equals ("3")) {
        subType=3;
      } else if(type.equals("6")) {
        subType=2;
      }else if(type.equals("5")){
        subType=4;
      }
    }


    YHOrderBean.DataBean.RowsBean finalShenhe = shenhe;
    int finalIndex = index;
    businessHisPresenter.auditYhOrder(type, subType, orderCode, ""+shenhe.getVersion(), new CtrlTask.ICtrlResp() {
      @Override
      public void onSuccess(CtrlResult result) {
        finalShenhe.setStatus(1);
        finalShenhe.setAuditEmpName(AppBaseData.getInstance().getEmpName());
        finalShenhe.setAuditAt(SntpTimeManager.getInstance().getFormatSystemTime());
        yhList.set (finalIndex, finalShenhe);
        orderAdapter.notifyItemChanged (finalIndex);
        updateYHdetail (finalShenhe);
      }

      @Override
      public void onFailOrCancel(CtrlResult result) {

      }
    });

  }
}
