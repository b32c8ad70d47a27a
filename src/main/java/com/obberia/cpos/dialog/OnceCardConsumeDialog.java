/*
 * Lets the cashier spend a member's once-card items: onCreate loads the member's once-card data
 * and matching payment in the background, the adapter lists them, and the confirm button sends the
 * chosen goods for consumption. When the member has a trading password, it is checked in a
 * CustomDialog first. On success the member is queried again and the fresh record goes to the
 * callback and to memberInfoDialog. setVipId and setMembership must be called before show, since
 * onCreate and the confirm click read them.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.MemberOnceCardBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.OnceCardConsumeAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.service.member.MemberCallback;
import com.obberia.service.trade.OnceCardPay;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.List;

import org.json.JSONArray;

public class OnceCardConsumeDialog extends BaseDialog {
	/**
	 * Cached result of the load, so the toggle can redraw the list without asking again; stays
	 * null until the load succeeds.
	 */
	private Pair<MemberOnceCardBean, Payment> onceCardData;
	private ImageView toggleView;
	private boolean open;
	private OnceCardConsumeAdapter adapter;
	private Payment payment;
	public Membership membership;
	public MemberInfoDialog memberInfoDialog;
	private String vipId;
	private MemberCallback mOnMemberCallback;

	public void setOnMemberCallback(MemberCallback onMemberCallback) {
		mOnMemberCallback = onMemberCallback;
	}

	public OnceCardConsumeDialog(Context context) {
		this(context, R.style.Transparent);
	}

	public OnceCardConsumeDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	public void setMembership(Membership membership) {
		this.membership = membership;
	}

	public void setMemberInfoDialog(MemberInfoDialog memberInfoDialog) {
		this.memberInfoDialog = memberInfoDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_once_card_consume);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_once);
		adapter = new OnceCardConsumeAdapter(getContext(),null);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		toggleView = (ImageView)findViewById(R.id.image_toggle);
		Button cancel = (Button)findViewById(R.id.btn_cancel);
		Button sure = (Button)findViewById(R.id.btn_sure);
		sure.setOnClickListener(v -> {
			// The button stays disabled during the attempt to stop repeat taps; the early returns,
			// the outcomes of the password dialog and both buy callbacks turn it back on.
			sure.setEnabled(false);
			// The adapter returns a pair: the chosen goods as JSON for the request and as
			// HaveChooseItem objects; an empty JSON array means nothing was chosen.
			JSONArray consumeGoodsJson = (JSONArray)adapter.getConsumeGoods().first;
			if(consumeGoodsJson.length()==0){
				AppHandler.showUIToast(getContext().getString(R.string.please_card)+"!");
				sure.setEnabled(true);
				return;
			}
			String consumeGoodsJsonStr = consumeGoodsJson.toString();
			List<HaveChooseItem> items = (List<HaveChooseItem>)adapter.getConsumeGoods().second;
			LogUtil.D(consumeGoodsJsonStr);
			LogUtil.D(items.toString());
			// payment stays null until the background load succeeds, and a failed load leaves it
			// null, so this also covers pressing too early.
			if(payment == null){
				AppHandler.showUIToast(getContext().getString(R.string.once_card_payment_not_exist)+"!");
				sure.setEnabled(true);
				return;
			}
			String password = membership.getPassword_for_trading();
			// With no trading password the consumption goes straight through; otherwise it waits
			// for a matching entry.
			if (BaseUtil.isNull(password)) {
				buy(sure, consumeGoodsJsonStr, items);
			} else {
				final CustomDialog customDialog = new CustomDialog(getContext());
				customDialog.show();
				customDialog.psdEncrypt();// 密码密文
				customDialog.setXText();// 显示'x'
				customDialog.setTitle(getContext().getString(R.string.input_psd));
				customDialog.setOkOnClick(v1 -> {
					String password_input;
					try {
						password_input = customDialog.getContent();
					} catch (NumberFormatException e) {
						sure.setEnabled(true);
						return;
					}
					// A wrong entry leaves the password dialog open for another try and shows the
					// error on top of it.
					if (password.equals(password_input)) {
						customDialog.dismiss();
						buy(sure, consumeGoodsJsonStr, items);
					} else {
						sure.setEnabled(true);
						DialogShowManager.show(getContext().getString(R.string.pwd_error_please_try_enter), getContext());
					}
				});
				customDialog.setCancelOnClick(v1 -> {
					customDialog.dismiss();
					sure.setEnabled(true);
				});
			}
		});
		cancel.setOnClickListener(v -> {
			dismiss();
		});
		// Runs once per onCreate; success fills payment, the adapter and the cache, and failure is
		// ignored, leaving the confirm button to report the missing payment.
		OnceCardPay.asyncGetMemOnceCardHistoryAndPayment(open,vipId, new CtrlTask.ICtrlResp<Pair<MemberOnceCardBean, Payment>>() {
			@Override
			public void onSuccess(CtrlResult<Pair<MemberOnceCardBean, Payment>> result) {
				payment = result.getData().second;
				adapter.setOnceCardBeanPaymentPair(open, result.getData().first);
				onceCardData = result.getData();
			}

			@Override
			public void onFailOrCancel(CtrlResult<Pair<MemberOnceCardBean, Payment>> result) {

			}
		});

		setOkView(sure);

		// The toggle state persists across dialogs under the only_once_card preference key; each
		// tap flips it, saves it and redraws the list from the cache.
		open =  SharedPreferencesUtil.getBoolean(getContext(), "only_once_card", false);
		refreshImgBtnStatus(toggleView, open);
		toggleView.setOnClickListener(v -> {
			open = !  open;
			refreshImgBtnStatus(toggleView, open);
			SharedPreferencesUtil.putBoolean(
					getContext(),
					"only_once_card",
					open);

			if(onceCardData!=null){
				adapter.setOnceCardBeanPaymentPair(open, onceCardData.first);
			}
		});
	}

	public void refreshImgBtnStatus(ImageView imageView, boolean status) {
		if (status) {
			imageView.setImageResource(R.drawable.open);
		} else {
			imageView.setImageResource(R.drawable.close);
		}
	}

	private void buy(Button sure, String consumeGoodsJsonStr, List<HaveChooseItem> items) {
		// Guide fields default to 0 and null when no cashing message is in progress.
		int guideId = 0;
		String guideUsername = null;
		HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
		if(theCashingMessage!=null){
			guideId = theCashingMessage.getGuideId();
			guideUsername = theCashingMessage.getGuideName();
		}
		OnceCardPay.asyncOnceCardConsume(guideId,guideUsername, membership, consumeGoodsJsonStr, payment,items, new CtrlTask.ICtrlResp<String>() {
			@Override
			public void onSuccess(CtrlResult<String> result) {
				sure.setEnabled(true);
				refreshMember();
				AppHandler.showUIToast(getContext().getString(R.string.once_card_consumption_succeed));
				dismiss();
			}

			@Override
			public void onFailOrCancel(CtrlResult<String> result) {
				sure.setEnabled(true);
				String respMsg = result.getRespMsg();
				// A null message or the literal string "null" falls back to the generic failure
				// text.
				if (respMsg == null || "null".equals(respMsg)) {
					AppHandler.showUIToast(getContext().getString(R.string.once_card_consumption_fail));
				} else {
					AppHandler.showUIToast(respMsg);
				}
			}
		});
	}

	private void refreshMember() {
		// The lookup key depends on the build flavor: the card number when FlavorUtil.isHSJ() is
		// true, otherwise the numeric member id as text. A failed lookup changes nothing.
		String idCard = FlavorUtil.isHSJ()?membership.getCardNo():""+membership.getId();
		MemberAction.queryVipById(idCard,null,
				new CtrlTask.ICtrlResp<Membership>() {
					@Override
					public void onSuccess(CtrlResult<Membership> result) {
						if (mOnMemberCallback!=null) mOnMemberCallback.onMemberCallback(result.getData());
						if (memberInfoDialog!=null) memberInfoDialog.setMembership(result.getData());
					}

					@Override
					public void onFailOrCancel(CtrlResult<Membership> result) {
					}
				});
	}
}
