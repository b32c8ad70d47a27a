package com.obberia.cpos.fragment.kitchentable;

import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.obberia.bean.DjOrderInfo;
import com.obberia.bean.GroupCode;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.BranchLtAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchArea;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.HaveChooseItemUtil;
import java.util.List;

/**
 * Shows the tables of the selected area and their summary figures, and receives the periodic
 * refresh started in chooseArea once the full table list is loaded.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {

	private KitTableControl      kitTableControl;
	@BindView(R.id.amt_nums_daijie)
	TextView                     djAmountView;
	@BindView(R.id.table_nums_daijie)
	TextView                     djOrderView;
	@BindView(R.id.people_nums_daijie)
	TextView                     djPeopleView;
	@BindView(R.id.text_zhaikai_yijie_heji)
	TextView                     heJiView;
	@BindView(R.id.text_zhaikai_yijie_amt)
	TextView                     yiJieView;
	@BindView(R.id.table_setting)
	Button                       settingBtn;
	@BindView(R.id.table_table_open)
	TextView                     openedBtn;
	@BindView(R.id.table_table_not_open)
	TextView                     unOpenedBtn;
	@BindView(R.id.table_all_table)
	TextView                     allTableBtn;
	@BindView(R.id.table_table_dq_table)
	TextView                     dqTableBtn;
	@BindView(R.id.recyclerView_table_detail)
	RecyclerView                 tableListView;
	@BindView(R.id.recyclerView_table_detail_lt)
	RecyclerView                 recyclerViewLT;
	@BindView(R.id.table_history_bill)
	Button                       historyBtn;
	@BindView(R.id.table_p_table)
	Button                       ptBtn;
	@BindView(R.id.table_z_table)
	Button                       ztBtn;
	@BindView(R.id.table_clear_all_table)
	Button                       clearAllTable;
	@BindView(R.id.table_clear_table)
	Button                       clearBtn;
	@BindView(R.id.table_l_table)
	Button                       ltBtn;
	@BindView(R.id.table_open_box)
	Button                       openBoxBtn;
	@BindView(R.id.layout_open_table_opera)
	RelativeLayout               layoutBranchOpera;
	@BindView(R.id.layout_dq_table_opera)
	RelativeLayout               layoutDqTableOpera;
	@BindView(R.id.layout_pt_table_opera)
	RelativeLayout               layoutPTTableOpera;
	@BindView(R.id.layout_tableinfo)
	LinearLayout                 layoutTableInfo;
	@BindView(R.id.layout_pt)
	RelativeLayout               layoutZT;
	@BindView(R.id.tv_zt)
	TextView                     ztMsg;


	private BranchTableAdapter       branchTableAdapter; // 台位适配器
	private BranchAreaAdapter        branchAreaAdapter; //  区域适配器
	private BranchLtAdapter      branchLtAdapter; // LT 适配器
	private List<BranchTable> allTables; // 台位集合
	private TipDialog  tipDialog;  // 提示对话框
	private CashDialog cashDialog; // 结账对话框


	private int        parmtableId;
	private String     parmbillCode;
	private BranchTable currentTable;
	private TemporarySalesTable currentSaleTable;

	private String cashBillNo;

	private BranchTable curCashBt; // 当前买单的台位信息

	private boolean isLoad = true;//首次加载

	/**
	 * refreshAfterUpdate redraws with showTables for values 0 to 4 only; any other value leaves
	 * the table list as it is.
	 */
	private int flag = 4;//记录点击哪个按钮，4-所有台位
	/**
	 * False while the first load started by setUpData is running; only the chooseArea callbacks
	 * set it back to true, on success or failure.
	 */
	private boolean pageFinish =true;

	private TableLoadFinishListener mOnTableLoadFinishListener;

	/**
	 * On failure the error is only logged and the summary views keep their previous text.
	 */
	private void setDjOrderInfo(){
		final KitTableControl control = this.kitTableControl;
		control.statisticDJie(new CtrlTask.ICtrlResp<DjOrderInfo>() {
			@Override
			public void onSuccess(CtrlResult<DjOrderInfo> ret) {
				DjOrderInfo djOrderInfo = ret.getData();
				djOrderView.setText(djOrderInfo.getDjOrderNum());
				djPeopleView.setText(djOrderInfo.getDjOrderPeople());
				djAmountView.setText(djOrderInfo.getDjOrderTotal());
				yiJieView.setText(djOrderInfo.getYjOrderTotal());
				heJiView.setText(djOrderInfo.getTotalAmtStr());
			}
			@Override
			public void onFailOrCancel(CtrlResult<DjOrderInfo> ret) {
				LogUtil.E(ret.getRespMsg());
			}
		});
	}

	/**
	 * 各功能键启用/禁用
	 */
	private void setEnable(boolean isEnable) {
		// Only these five buttons are switched; the setting, clear-all and open-box buttons are
		// left unchanged. Disabled buttons are dimmed to half alpha.
		if (isEnable) {
			historyBtn.setAlpha(1.0f);
			ptBtn.setAlpha(1.0f);
			ztBtn.setAlpha(1.0f);
			clearBtn.setAlpha(1.0f);
			ltBtn.setAlpha(1.0f);
			historyBtn.setEnabled(true);
			ptBtn.setEnabled(true);
			ztBtn.setEnabled(true);
			clearBtn.setEnabled(true);
			ltBtn.setEnabled(true);
		} else {
			ltBtn.setEnabled(false);
			ltBtn.setAlpha(0.5f);
			historyBtn.setAlpha(0.5f);
			ptBtn.setAlpha(0.5f);
			ztBtn.setAlpha(0.5f);
			clearBtn.setAlpha(0.5f);
			historyBtn.setEnabled(false);
			ptBtn.setEnabled(false);
			ztBtn.setEnabled(false);
			clearBtn.setEnabled(false);
		}
	}

	private void setPZBtnUnEnable() {
		ptBtn.setAlpha(0.5f);
		ztBtn.setAlpha(0.5f);
		ptBtn.setEnabled(false);
		ztBtn.setEnabled(false);
	}
	private kitPzSelectDialog jump2Kitable(int action,
										   BranchTable bt,
										   List<TemporarySalesTable> unFinishTable,
										   kitPzSelectDialog.click clickImpl){
		kitPzSelectDialog dialog = new kitPzSelectDialog(getContext());
		dialog.setUnFinishTable(unFinishTable);
		dialog.setAction(action);
		dialog.setClick(clickImpl);
		dialog.setBt(bt);
		dialog.show();
		return dialog;
	}

	/**
	 * 刷新
	 *
	 * @param type
	 */
	public void refreshAfterUpdate(final EventEntity.EVENT_TYPE type) {
		final KitTableControl control = this.kitTableControl;
		control.loadAllBranchArea(new CtrlTask.ICtrlResp<List<BranchArea>>() {
			@Override
			public void onSuccess(CtrlResult<List<BranchArea>> ret) {
				// After a sync the area selection is reset first, so the id read below comes from
				// the reset state rather than the earlier choice.
				if (type==EventEntity.EVENT_TYPE.SyncFin) {
					branchAreaAdapter.selectReset();
				}
				int id = branchAreaAdapter.getSelectedTabAreaId();
				List<BranchArea> list = ret.getData();
				// Marks the matching area in the new list so the selection survives the reload; if
				// no area has that id, none is marked.
				for (BranchArea ba : list) {
					if (ba.getId() == id) {
						ba.setChoose(true);
						break;
					}
				}
				branchAreaAdapter.setDataSet(ret.getData());
				// 查找当前区域的台位
				if (list.size() > 0) {
					if (flag == 4) {//所有台位
						showTables(4);
					} else if (flag == 1) {
						showTables(1);
					} else if (flag == 0) {
						showTables(0);
					} else if (flag == 2) {
						showTables(2);
					} else if (flag == 3) {
						showTables(3);
					}
				}
				//隐藏点击台位出来的功能菜单
				layoutBranchOpera.setVisibility(View.GONE);
				layoutDqTableOpera.setVisibility(View.GONE);
				layoutPTTableOpera.setVisibility(View.GONE);
				//功能按键禁止访问
				setEnable(false);
				setDjOrderInfo();

			}

			@Override
			public void onFailOrCancel(CtrlResult<List<BranchArea>> ret) {
				AppHandler.showUIToast(ret.getRespMsg());
			}
		});
	}



	@Override
	public void setUpData() {
		//防止页面重复加载
		if(!pageFinish){
			LogUtil.D("页面重复加载");
			return;
		}
		pageFinish = false;
		// Every full load starts from the "all tables" filter, matching the highlighted button
		// below.
		flag = 4;
		openedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
		unOpenedBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);
		allTableBtn.setBackgroundResource(R.drawable.kit_table_press_btn);
		dqTableBtn.setBackgroundResource(R.drawable.kit_table_normal_btn);

		final KitTableControl control = this.kitTableControl;
		control.loadAllBranchArea(new CtrlTask.ICtrlResp<List<BranchArea>>() {
			@Override
			public void onSuccess(CtrlResult<List<BranchArea>> ret) {
				List<BranchArea> list = ret.getData();
				// The first area is chosen by default with isAll set, which fills allTables and
				// starts the periodic refresh.
				if (list.size() > 0) {
					BranchArea branchArea = list.get(0);
					//默认选中第一个区域
					branchArea.setChoose(true);
					branchAreaAdapter.setDataSet(ret.getData());
					//查找当前区域的台位
					chooseArea(branchArea.getId(), true, isLoad);

				}
			}

			@Override
			public void onFailOrCancel(CtrlResult<List<BranchArea>> ret) {
				AppHandler.showUIToast(ret.getRespMsg());
			}
		});

		// Goods are loaded only once; the cashing message is replaced only on that first load.
		if (!GoodsAndCashCenter.i().isLoad()) {
			GoodsAndCashCenter.i().checkPromtionAndLoadGoods(false);

			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage();
		}

	}

	public void onRestoreCash(PosSaleTemp data) {
		LogUtil.I("CashTemp ---- 开始恢复支付信息");
		// 取出现结信息
		HaveChooseCashingMessage cashingMessage;
		cashingMessage = data.getCashData();
		// Saved data without cash details or without items cannot be restored, so the saved bill
		// is deleted and nothing is shown.
		if (cashingMessage == null) {
			LogUtil.E("CashTemp ---- chooseCashingMessage is null");
			AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.goods_shop_not_exist));

			CashTempBillUtil.getInstance().onDelete(data.getBill_code());
			return;
		}

		if (cashingMessage.getHaveChooseItems().isEmpty()) {
			LogUtil.E("CashTemp ---- haveChooseItems is empty");
			AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.add_goods));

			CashTempBillUtil.getInstance().onDelete(data.getBill_code());
			return;
		}

		HaveChooseCashingMessage message = null;
		try {
			message = cashingMessage.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.w("CashTemp ---- clone fail", e);
		}
		// If clone fails, the failure is only logged and the saved bill is kept.
		if (message == null) return;

		this.cashBillNo = message.getBillCode();
		// 找出该单所属的台位
		if (this.allTables != null) {
			for (BranchTable table : this.allTables) {

				if (table.getId() == message.getTable_id()) {
					this.curCashBt = table;
					break;
				}
			}
		}

		LogUtil.D("恢复当前单：" + message);
		final PosSaleTemp data2 = data;
		final HaveChooseCashingMessage cloneCashF = message;
		// The cash dialog opens whether this step succeeds or fails; a saved payment, if any, is
		// then resumed.
		JHTGPayUtils.addPaymentByJhtgEventBean(message,
			new CtrlTask.ICtrlResp<Boolean>() {

				@Override
				public void onSuccess(CtrlResult<Boolean> ret) {
					cashDialog = new CashDialog(getContext());
					cashDialog.setPosSaleTemp(data2);
					cashDialog.setCurCash(cloneCashF);
					cashDialog.show();
					Payment payment = data2.getPaymentData();
					if (payment != null) {
						cashDialog.resumePay(payment);
					}
				}

				@Override
				public void onFailOrCancel(CtrlResult<Boolean> ret) {
					cashDialog = new CashDialog(getContext());
					cashDialog.setPosSaleTemp(data2);
					cashDialog.setCurCash(cloneCashF);
					cashDialog.show();
					Payment payment = data2.getPaymentData();
					if (payment != null) {
						cashDialog.resumePay(payment);
					}
				}
			});

	}

	/**
	 * 查找当前区域里的台位信息
	 *
	 * @param id
	 */
	synchronized private void chooseArea(int id, final boolean isAll, boolean isLoad) {
		final int areaId = id;
		final LoadingDialog loadingDialog =
			(!isLoad || getActivity() == null)?null:new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.now_load_table));
		if (loadingDialog != null) loadingDialog.show();
		final KitTableControl control = this.kitTableControl;
		// first holds the tables of the chosen area, second the tables of all areas; second is
		// read only when isAll is set.
		control.chooseArea(isLoad, areaId, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
			@Override
			public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> ret) {
				if (loadingDialog != null) loadingDialog.dismiss();

				setDjOrderInfo();
				//设置显示隐藏 LT
				if (areaId == -2) {
					recyclerViewLT.setVisibility(View.VISIBLE);
					tableListView.setVisibility(View.GONE);
					List<GroupCode> list = HaveChooseItemUtil.splitGroupCode(ret.getData().first);
					branchLtAdapter.setLtTableList(list);
				} else {
					tableListView.setVisibility(View.VISIBLE);
					recyclerViewLT.setVisibility(View.GONE);
					List<BranchTable> dataList = ret.getData().first;
					if (dataList != null) {
						//维持已有的状态
						for (BranchTable table : dataList) {
							if (allTables != null) {
								for (BranchTable bt : allTables) {
									if (bt.getId() == table.getId()) {
										table.setDzTable(bt.isDzTable());
										table.setZtStatus(bt.isZtStatus());
										table.setLtStatus(bt.isLtStatus());
										table.setJoinTable(bt.isJoinTable());
										table.setChoose(bt.isChoose());
										table.setTarTable(bt.isTarTable());
									}
								}
							}
						}
					}
					branchTableAdapter.setDataSet(dataList);
					changeSideBtnStatus(4);
					// When isAll is set, the count is computed again from the full list below.
					setOpenNum(dataList);
					if (isAll) {
						List<BranchTable> second = ret.getData().second;
						if (second != null) {
							// allTables is replaced only on a full load; area-only loads keep the
							// previous full list.
							allTables = second;
							setOpenNum(second);
						} else {
							allTables = dataList;
							if (dataList != null) {
								setOpenNum(dataList);
							}
						}

						if (mOnTableLoadFinishListener != null) {
							mOnTableLoadFinishListener.onTableLoadFinish();
						}
						// The periodic refresh starts only after a full load and reports back to
						// this fragment.
						kitTableControl.startRefresh(BranchTableListFragment.this);
					}
					//给出单号和台位id时，将台位恢复为转台状态
					if(parmtableId>0){
					if(!BaseUtil.isNull(parmbillCode) && dataList != null){
						//挑出当前台位
						for(BranchTable bt:dataList){
							if(bt.getId() ==  parmtableId){
								currentTable =  bt;
								break;
							}
						}

						//  disable 状态栏
						PosMainActivity mainActivity = (PosMainActivity) getActivity();
						if (mainActivity != null) {
							mainActivity.getTitleViewGroup().setStatus(false);
						}
						//切换为转台状态
						ztMsg.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.revolving_stage), ApplicationUtil.getApp1().getString(R.string.btn_zhuan_table)));

						TemporarySalesTableDB  temporarySalesTableDB = new TemporarySalesTableDB(getContext());
						currentSaleTable = temporarySalesTableDB.selectCountBySaleCode(parmbillCode);
						// Reset so later loads do not enter transfer mode again.
						parmtableId = -1; // 防止二次调用
						layoutZT.setVisibility(View.VISIBLE);
						//默认隐藏详细的信息
						layoutTableInfo.setVisibility(View.INVISIBLE);
						//默认隐藏台位操作信息
						layoutDqTableOpera.setVisibility(View.GONE);
						layoutBranchOpera.setVisibility(View.GONE);
						layoutPTTableOpera.setVisibility(View.GONE);
						// 功能键屏蔽
						settingBtn.setEnabled(false);
						settingBtn.setAlpha(0.5f);
						historyBtn.setEnabled(false);
						historyBtn.setAlpha(0.5f);
						ptBtn.setEnabled(false);
						ptBtn.setAlpha(0.5f);
						ztBtn.setEnabled(false);
						ztBtn.setAlpha(0.5f);
						clearBtn.setAlpha(0.5f);
						clearBtn.setEnabled(false);
						clearAllTable.setEnabled(false);
						openBoxBtn.setEnabled(false);
						clearAllTable.setAlpha(0.5f);
						openBoxBtn.setAlpha(0.5f);


						//更新状态,将台位小图标设置为“转台状态”
						if (allTables != null && currentTable!=null) {
							for (BranchTable table : allTables){
								if (table.getId() == currentTable.getId()){
									table.setDzTable(true);
								}
								table.setZtStatus(true);
							}
						}
						List<BranchTable> tables =branchTableAdapter.getDataSet();
						for(BranchTable bt :tables){
							if (currentTable != null && bt.getId() == currentTable.getId()) {
								bt.setDzTable(true);
							}
							bt.setZtStatus(true);
						}
						// The list is set again so the changed flags are drawn.
						branchTableAdapter.setDataSet(tables);
					}
				}
				}
				// Reached on every success path, including the grouped view and the case with no
				// table list.
				pageFinish = true;
			}

			@Override
			public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> ret) {
				pageFinish = true;
				if (loadingDialog != null) loadingDialog.dismiss();
				// Only one error dialog is shown at a time; errors that arrive while it is open
				// are dropped until it is confirmed.
				if (tipDialog != null) return;
				// getContext is null once the fragment is detached, and no dialog can be built
				// then.
				if (getContext() == null) {
					LogUtil.E("dialog getContext is null");
					return;
				}
				tipDialog = new TipDialog(getContext());
				tipDialog.show();
				tipDialog.setContent(ret.getRespMsg());
				tipDialog.setConfirmStyle();
				tipDialog.setOnClickOk(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tipDialog.dismiss();
						tipDialog = null;
					}
				});
			}
		});
	}

}
