/*
 * Shows a grid of goods, usually the spec variants of one item. Each cell shows the name with its
 * standard name, a price worked out for the current member, one promotion label and the stock
 * state. Each position inflates its own view once, keeps it in viewMap and reuses it on later
 * calls, so the convertView passed in by the list is never used. The member is read once, from the
 * shared cashing message, when the adapter is built. setChoose only stores the selected position,
 * so the caller must refresh the list before the highlight moves.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.HashMap;
import java.util.List;

/**
 *
 * @说明 规格选择页面
 */
public class StandardAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Item views keyed by position. An entry is added for each position the list first asks for,
	 * and nothing in this class removes entries.
	 */
	private HashMap<Integer, View> viewMap;
	private List<Goods> goodsList;

	/**
	 * Index of the highlighted cell. It starts at 0, so the first cell is highlighted until
	 * setChoose is called with another value.
	 */
	int choose;
	private boolean isGuqing;

	/**
	 * Stays null when there is no cashing message. It is passed as-is into the price calculation
	 * in getView.
	 */
	private Membership membership;

	public StandardAdapter(Context context, List<Goods> lis) {
		this.mContext = context;
		this.goodsList = lis;
		viewMap = new HashMap<Integer, View>();

		// The shared cashing message is read only here, so a member chosen after construction does
		// not change the prices shown.
		HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
		if(theCashingMessage!=null) {
			membership = theCashingMessage.getMs();
		}
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Goods goods = goodsList.get(position);

		StandardGridHolder holder;
		// ====================== View item =========================
		if(!viewMap.containsKey(position) || viewMap.get(position) == null) {

			// A view is built only for a position that has no cached view yet.
			convertView = View.inflate(mContext, R.layout.adapter_goods_gridviewitem, null);

			holder = new StandardGridHolder();

			holder.layoutBack = (RelativeLayout) convertView.findViewById(R.id.layout_background);
			holder.imageView = (ImageView)convertView.findViewById(R.id.imageView_goods_picture);
			holder.goodName = (TextView)convertView.findViewById(R.id.textView_goods_name);
			holder.label = (ImageView)convertView.findViewById(R.id.imageView_goods_label);
			holder.unit = (TextView)convertView.findViewById(R.id.textView_goods_unit);
			holder.price = (TextView)convertView.findViewById(R.id.textView_goods_price);
			holder.guqing = (TextView)convertView.findViewById(R.id.textView_goods_guqing);
			holder.imageViewSellOut = (ImageView)convertView.findViewById(R.id.imageView_sell_out);
			holder.viewGoods = convertView.findViewById(R.id.view_goods);
			holder.tvOld = convertView.findViewById(R.id.textView_hua_goods_unit);

			convertView.setTag(holder);
			// The view is cached under its position so that later calls for the same position
			// reuse it.
			viewMap.put(position, convertView);
		} else {
			// The view cached for this position is used rather than convertView, so each position
			// keeps its own view. All fields below are set again on every call.
			convertView = viewMap.get(position);
			holder = (StandardGridHolder) convertView.getTag();
		}

		// =========================== choose status ============================
		if(choose == position) {
			// 当前选中的状态
			holder.layoutBack.setBackgroundResource(R.drawable.bg_select);
		} else {
			// 商品非选中状态
			holder.layoutBack.setBackgroundResource(R.drawable.keyboard_select_dialog);
		}

		// =========================== name ============================
		String goodName = goods.getGoods_name();
		String standardName = goods.getStandardName();
		if(!TextUtils.isEmpty(standardName)) {
			// For example, name "Tea" with standard "Large" becomes "Tea(Large)". A null or empty
			// standard name leaves the name unchanged.
			goodName += "(" + standardName + ")";
		}
		goods.getTo_weigh();
		goods.getPriceType();
		holder.goodName.setText(goodName);

		// =========================== price ============================
		boolean isDiscount = goods.getIsDiscount() == 1;
		boolean isOpenPriceGoods = goods.getIs_open_price() == 1;
		// The member-specific price is rounded to two decimals as a string and then parsed back,
		// so the comparison and display below work on the rounded value.
		double price = Double.valueOf(MathUtils.getFormatNumber2Dec(BaseUtil.getRealPriceForCpos(goods, membership, -1.0)));
		double salePrice = goods.getSale_price();
		// The original price is struck through only when it differs from the rounded price and the
		// setting is on. For example, a sale price of 12.5 and a member price of 10.0 show a
		// struck-through "12.5" beside "10".
		if(salePrice != price && AppBaseData.getInstance().isShowGoodsHua()){
			holder.tvOld.setVisibility(View.VISIBLE);
			holder.tvOld.setText(String.valueOf(salePrice));
			// The visibility is set in both branches because the cached view may still show the
			// previous binding.
			holder.tvOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			holder.tvOld.setVisibility(View.GONE);
		}
		// Money type 0 puts the yuan sign in front. String.valueOf(10.0) gives "10.0", which goes
		// through removeUselessZeroAfterDot before it is shown.
		if(AppBaseData.getInstance().getMoneyType() == 0){
			holder.price.setText("￥"+ BaseUtil.removeUselessZeroAfterDot(String.valueOf(price)));
		}else {
			holder.price.setText(BaseUtil.removeUselessZeroAfterDot(String.valueOf(price)));
		}
		// The unit is shown after a slash, for example "/cup".
		holder.unit.setText(String.format("/%s", goods.getGoodsUnitName()));

		// =========================== discount ============================
		boolean isBuyGive = goods.getBuyGiveProm() != null;
		boolean isJiOu = goods.getOddEvenProm() != null;
		boolean isFullReduce = goods.getFullReduceProm() != null;
		boolean isSpecialGood = goods.getIsSpecialGood() == 1;

		boolean isHotGoods = goods.getIs_recommended() == 1;
		boolean isNewGoods = goods.getIsNewgood() == 1;
		// Only one label is shown, picked in this order: buy-and-give, odd/even, full-reduce,
		// special, multi-buy discount, hot, new. Each branch sets the visibility because the view
		// is reused from earlier calls.
		if(isBuyGive) {
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setBackgroundResource(R.drawable.buy_give);
		} else if (isJiOu) {
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setBackgroundResource(R.drawable.jiou);
		}else if (isFullReduce) {
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setBackgroundResource(R.drawable.full_reduce);
		}else if (isSpecialGood) {
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setBackgroundResource(R.drawable.promotion);
		} else if(goods.isPartiQP()){
			//判断多买多折
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setBackgroundResource(R.drawable.quantity_prom);
		}else if (isHotGoods) {
			holder.label.setBackgroundResource(R.drawable.hotsell);
			holder.label.setVisibility(View.VISIBLE);
		} else if (isNewGoods) {
			holder.label.setBackgroundResource(R.drawable.new_product);
			holder.label.setVisibility(View.VISIBLE);
		} else {
			holder.label.setVisibility(View.GONE);
		}

		// =========================== guqing ============================
		int guqing = goods.getGuqing();
		// A negative guqing hides both stock views. Zero shows the sold-out icon. A positive value
		// shows the remaining count in red; for example, 3 gives "剩3份".
		if(guqing >= 0) {
			if(guqing == 0) {
				holder.imageViewSellOut.setVisibility(View.VISIBLE);
				holder.guqing.setVisibility(View.GONE);
			} else {
				holder.guqing.setVisibility(View.VISIBLE);
				holder.imageViewSellOut.setVisibility(View.INVISIBLE);
				holder.guqing.setText(String.format("剩%s份",goods.getGuqing()));
				holder.guqing.setTextColor(Color.RED);
			}
		} else {
			holder.imageViewSellOut.setVisibility(View.INVISIBLE);
			holder.guqing.setVisibility(View.GONE);
		}
		// The picture and view_goods are hidden in every cell of this grid.
		holder.imageView.setVisibility(View.GONE);
		holder.viewGoods.setVisibility(View.GONE);
		// The label is pinned to the right edge and the name is laid out left of it, so a long
		// name cannot run under the label.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.label.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		holder.label.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.goodName.getLayoutParams();
		params1.addRule(RelativeLayout.LEFT_OF,holder.label.getId());
		holder.goodName.setLayoutParams(params1);
		return convertView;
	}

	/**
	 * Turns a stock count into text: -1 gives an empty string, 0 gives the sold-out text, and any
	 * other value gives the remaining count, such as "剩4个" for 4.
	 */
	private String getGuqingStr(int guqing) {
		String str = "";
		if(guqing == -1) {
			// 不显示
		} else if(guqing == 0){
			str = "售罄";
		} else {
			str = "剩" + guqing + "个";
		}
		return str;
	}

	private class StandardGridHolder {
		private RelativeLayout layoutBack;
		private ImageView imageView;		//商品图片
		private TextView goodName;			//商品名称
		private ImageView label;			//商品标签(促销，时价...)
		private TextView unit;				//商品单位
		private TextView price;				//商品价格
		private TextView guqing;			//显示库存
		private ImageView imageViewSellOut;	//售罄图标
		/**
		 * Child view that is hidden on every bind.
		 */
		private View viewGoods;
		/**
		 * Holds the original sale price, struck through, when it differs from the price shown.
		 */
		private TextView tvOld;
	}

	/**
	 * The new position is stored without a refresh, so the highlight moves only after
	 * notifyDataSetChanged or another full rebind.
	 */
	public void setChoose(int position) {
		this.choose = position;
	}

	/**
	 * Logs the new value, stores it and rebinds every visible cell.
	 */
	public void setIsGuQing(boolean isGuQing) {
		LogUtil.E("setIsGuQing: " + isGuQing);
		this.isGuqing = isGuQing;
		notifyDataSetChanged();
	}
}
