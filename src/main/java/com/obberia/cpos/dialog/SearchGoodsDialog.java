/*
 * A goods search dialog that lists a caller-supplied goods list and records the row the user
 * picks, either by tapping or through the D-pad. The caller must set the list, type and hidePrice
 * before show(), because onStart builds the adapter from them. It must attach the OK handler with
 * setOnClickOk after the dialog is created, because ok_goods is assigned in onCreate. The picked
 * item is read with getGoods, which returns null until a row is chosen in the current showing.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SearchGoodsAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Goods;

import java.util.List;

/**
 * 点击商品输入框弹出的搜索窗口
 */

public class SearchGoodsDialog extends BaseDialog {
    private RecyclerView rlv_goods;
    private TextView cancel_goods, ok_goods;

    /** 商品列表以及select标识*/
    private List<Goods> searchGoodsList;
    private SearchGoodsAdapter searchGoodsAdapter;
    /** 是否隐藏价格*/
    private boolean hidePrice;

    public SearchGoodsDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public SearchGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
        hidePrice = false;
    }


    /**
     * Reset in onStart on every showing, so a pick from an earlier showing is never returned.
     */
    private Goods goods = null;
    public Goods getGoods() {
        return goods;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_goods);
        rlv_goods = findViewById(R.id.rlv_goods);
        cancel_goods = findViewById(R.id.cancel_goods);
        ok_goods = findViewById(R.id.ok_goods);

        cancel_goods.setOnClickListener(v -> dismiss());
        setOkView(ok_goods);
    }

    @Override
    protected void onStart() {
        super.onStart();
        goods = null;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv_goods.setLayoutManager(layoutManager);
        // A new adapter is built each time the dialog starts, so list, price and type changes made
        // before a later show() take effect.
        searchGoodsAdapter = new SearchGoodsAdapter(getContext(), searchGoodsList, hidePrice,type );
        rlv_goods.setAdapter(searchGoodsAdapter);
        searchGoodsAdapter.setOnclick((pos, goods) -> {
            this.goods = goods;
            searchGoodsAdapter.setSelect(pos);
        });
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnClickOk(View.OnClickListener v){
        ok_goods.setOnClickListener(v);
    }

    public void setSearchGoodsList(List<Goods> searchGoodsList) {
        this.searchGoodsList = searchGoodsList;
    }

    /**
     * 向上、向下键监听
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && action == KeyEvent.ACTION_DOWN) {
            // On each up or down press, a callback is installed that records the goods and marks
            // its position; the key event is still passed to super, so the normal focus movement
            // goes on.
            searchGoodsAdapter.setSelectTouchClick((pos,goods) -> {
                this.goods = goods;
                searchGoodsAdapter.setSelect(pos);
            });
        }
        return super.dispatchKeyEvent(event);
    }
}
