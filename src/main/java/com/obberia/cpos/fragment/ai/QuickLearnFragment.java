/*
 * Teaches an item-recognition engine new pictures of one chosen goods item and manages what it has
 * learned. The user picks an item in SelectGoodDialog, which fills the item card. Each cut press
 * then adds one camera snapshot from Middleware, up to 10, to bitmapList, which the four-column
 * grid shows. Save feeds every snapshot to Middleware.learnBitmap under the item's weigh PLU, or
 * its goods code when the PLU is blank. After a successful save the screen returns to its empty
 * state. mGoods and bitmapList are shared by all handlers, and setUpData must run before any
 * click, because it creates the list and the adapter.
 */
package com.obberia.cpos.fragment.ai;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obberia.api.PosUrl;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.QuickLearnAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.SelectGoodDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.MenuGoods;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.BaseUtil;
import com.welrarex.middleware.Middleware;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class QuickLearnFragment extends BaseFragment {
    /**
     * Set in setUpView and used only by backOnclick, to go back through the main activity's title
     * bar.
     */
    private PosMainActivity mainActivity;

    @BindView(R.id.tv_center_msg)
    TextView tvMsg;

    @BindView(R.id.tv_center_msg2)
    TextView tvMsg2;


    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;

    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;

    @BindView(R.id.img_add)
    ImageView imgAdd;

    @BindView(R.id.tv_select)
    TextView tvSelect;

    @BindView(R.id.img_photo)
    ImageView imgPhoto;

    @BindView(R.id.img_edit)
    ImageView imageView;

    @BindView(R.id.gridView_photo)
    RecyclerView gridViewPhoto;

    /**
     * The goods item currently being taught; null means none has been picked, and a successful
     * save resets it to null.
     */
    private Goods mGoods;

    /**
     * The one list instance shared with quickLearnAdapter, so clearing or adding here changes what
     * the grid shows once setBitmapList is called.
     */
    private List<Bitmap> bitmapList;
    private QuickLearnAdapter quickLearnAdapter;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_quick_learn;
    }

    @Override
    protected void setUpView() {
        mainActivity = (PosMainActivity) getActivity();

    }

    @Override
    protected void setUpData() {
        bitmapList = new ArrayList<>();
        // Four snapshots per row, so the 10-picture cap fills at most three rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        gridViewPhoto.setLayoutManager(manager);
        quickLearnAdapter = new QuickLearnAdapter(bitmapList);
        // Shows the take-a-photo hint again whenever the adapter reports a status change.
        quickLearnAdapter.setOnStatus(() -> tvMsg2.setVisibility(View.VISIBLE));
        gridViewPhoto.setAdapter(quickLearnAdapter);
    }

    @OnClick({R.id.layout_select_goods, R.id.img_edit})
    void selectGoodsOnClick() {
        SelectGoodDialog selectGDListDialog = new SelectGoodDialog(Objects.requireNonNull(getContext()));

        ArrayList<Goods> goodsList = new ArrayList<>();
        selectGDListDialog.setAllGDList(goodsList);

        //选中某个商品后的操作回调
        selectGDListDialog.setGoodsOnClick(mGoods1 -> {
            //mGoods为null则表示没有选择过商品
            if (mGoods == null) {
                this.mGoods = mGoods1;
                selectGDListDialog.dismiss();
                imageView.setVisibility(View.VISIBLE);
                tvGoodsName.setText(mGoods1.getGoods_name());
                tvGoodsPrice.setText(mGoods1.getSale_price() + "/" + mGoods1.getGoodsUnitName());
                imgAdd.setVisibility(View.GONE);
                tvSelect.setVisibility(View.GONE);
                //图片为完整url时直接加载，否则拼接图片地址头
                if (!BaseUtil.isNull(mGoods1.getPhoto())) {
                    if (mGoods1.getPhoto().contains("http")) {
                        // The 0.1 thumbnail shows a preview at a tenth of full size while the
                        // image loads, and good_normal replaces the image if loading fails.
                        Glide.with(getContext()).load(mGoods1.getPhoto()).thumbnail(0.1f).error(R.drawable.good_normal).into(imgPhoto);
                    } else {
                        Glide.with(getContext()).load(PosUrl.imageUrlHeader + mGoods1.getPhoto()).thumbnail(0.1f).error(R.drawable.good_normal).into(imgPhoto);

                    }
                } else {
                    imgPhoto.setImageResource(R.drawable.good_normal);
                }
                imgPhoto.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.GONE);
                tvMsg2.setVisibility(View.VISIBLE);
            } else {
                //商品id相同则表示又重新选择了同一个商品
                if (mGoods.getId() == mGoods1.getId()) {
                    this.mGoods = mGoods1;
                    selectGDListDialog.dismiss();
                    imageView.setVisibility(View.VISIBLE);
                    tvGoodsName.setText(mGoods1.getGoods_name());
                    tvGoodsPrice.setText(mGoods1.getSale_price() + "/" + mGoods1.getGoodsUnitName());
                    imgAdd.setVisibility(View.GONE);
                    tvSelect.setVisibility(View.GONE);
                    //图片为完整url时直接加载，否则拼接图片地址头
                    if (!BaseUtil.isNull(mGoods1.getPhoto())) {
                        if (mGoods1.getPhoto().contains("http")) {
                            Glide.with(getContext()).load(mGoods1.getPhoto()).thumbnail(0.1f).error(R.drawable.good_normal).into(imgPhoto);
                        } else {
                            Glide.with(getContext()).load(PosUrl.imageUrlHeader + mGoods1.getPhoto()).thumbnail(0.1f).error(R.drawable.good_normal).into(imgPhoto);
                        }
                    } else {
                        imgPhoto.setImageResource(R.drawable.good_normal);
                    }
                    imgPhoto.setVisibility(View.VISIBLE);
                    tvMsg.setVisibility(View.GONE);
                    // The snapshots taken for this same item stay in the grid, so the hint to take
                    // photos stays hidden.
                    tvMsg2.setVisibility(View.GONE);
                } else {
                    //商品id不相同则表示重新选择了另外一个商品
                    if (mGoods.getId() != mGoods1.getId()) {
                        this.mGoods = mGoods1;
                        selectGDListDialog.dismiss();
                        imageView.setVisibility(View.VISIBLE);
                        tvGoodsName.setText(mGoods1.getGoods_name());
                        tvGoodsPrice.setText(mGoods1.getSale_price() + "/" + mGoods1.getGoodsUnitName());
                        imgAdd.setVisibility(View.GONE);
                        tvSelect.setVisibility(View.GONE);
                        //图片为完整url时直接加载，否则拼接图片地址头
                        if (!BaseUtil.isNull(mGoods1.getPhoto())) {
                            if (mGoods1.getPhoto().contains("http")) {
                                Glide.with(getContext()).load(mGoods1.getPhoto()).thumbnail(0.1f).error(R.drawable.good_normal).into(imgPhoto);
                            } else {
                                Glide.with(getContext()).load(PosUrl.imageUrlHeader + mGoods1.getPhoto()).thumbnail(0.1f).error(R.drawable.good_normal).into(imgPhoto);
                            }
                        } else {
                            imgPhoto.setImageResource(R.drawable.good_normal);
                        }
                        imgPhoto.setVisibility(View.VISIBLE);
                        tvMsg.setVisibility(View.GONE);
                        // The snapshots belong to the previously chosen item, so they are dropped
                        // before any of them can be learned under the new one's code.
                        bitmapList.clear();
                        quickLearnAdapter.setBitmapList(bitmapList);
                        tvMsg2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        selectGDListDialog.show();
    }

    @OnClick(R.id.btn_back)
    void backOnclick() {
        mainActivity.getTitleViewGroup().onBack();
    }

    //截取当前画面作为学习图片
    @OnClick(R.id.btn_cut)
    void cutBtnOnClick() {
        // Snapshots are refused until an item is chosen, so every picture in bitmapList belongs to
        // mGoods.
        if(mGoods == null) {
            AppHandler.showUIToast("请选择需要学习的商品");
            return;
        }

        if (bitmapList != null) {
            // The size check runs before the snapshot, so the list never passes 10. For example,
            // at 9 pictures a press adds the tenth, and the next press only shows the toast.
            if (bitmapList.size() == 10) {
                AppHandler.showUIToast("一次学习最大10张图片");
                return;
            }
            Bitmap bmp = Middleware.getInstance().snapshot();
            // A null snapshot adds nothing, but the grid is still refreshed and the hint is still
            // hidden.
            if(bmp != null) {
                bitmapList.add(bmp);
            }
            quickLearnAdapter.setBitmapList(bitmapList);
            tvMsg2.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.btn_save)
    void saveOnClick() {
        //具体执行学习动作
        if (bitmapList == null || bitmapList.isEmpty()) {
            AppHandler.showUIToast("未进行拍照学习");
            return;
        }

        if (mGoods == null) {
            AppHandler.showUIToast("请选择需要清除的商品");
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(getContext(), "商品学习中... ");
        loadingDialog.show();
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                for (Bitmap bitmap : bitmapList) {
                    // The learning key prefers the item's weigh PLU and falls back to its goods
                    // code when the PLU is null or blank, the same key that btnClearAllOnClick
                    // deletes.
                    String pluOrCode = mGoods.getWeigh_plu();
                    if (BaseUtil.isNull(pluOrCode)) {
                        pluOrCode = mGoods.getGoods_code();
                    }

                    Middleware.getInstance().learnBitmap(pluOrCode, bitmap, true);
                }
                // Success is returned without checking each learnBitmap call, so the reset in
                // onSuccess follows whenever the loop finishes without throwing.
                return CtrlResult.createSuccessResult();
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                AppHandler.showUIToast("学习成功");
                loadingDialog.dismiss();
                tvMsg2.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                bitmapList.clear();
                quickLearnAdapter.setBitmapList(bitmapList);
                imageView.setVisibility(View.GONE);
                tvGoodsName.setText("");
                tvGoodsPrice.setText("");
                imgAdd.setVisibility(View.VISIBLE);
                tvSelect.setVisibility(View.VISIBLE);
                imgPhoto.setVisibility(View.GONE);
                mGoods = null;
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                loadingDialog.dismiss();
            }
        }).exec();


    }

    @OnClick(R.id.btn_clear)
    void btnClearOnClick() {
        // Drops the snapshots but keeps the chosen item, so the user can retake photos for it.
        if (bitmapList == null || bitmapList.isEmpty()) {
            return;
        }
        bitmapList.clear();
        quickLearnAdapter.setBitmapList(bitmapList);
        tvMsg2.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.btn_clear_all)
    void btnClearAllOnClick() {
        if (mGoods == null) {
            AppHandler.showUIToast("请选择需要清除的商品");
            return;
        }
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent("确定清空【" + mGoods.getGoods_name() + "】的学习数据吗？");
        // Nothing is deleted until OK is pressed. The key is worked out from mGoods at that
        // moment, with PLU first and goods code as the fallback.
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pluOrCode = mGoods.getWeigh_plu();
                if (BaseUtil.isNull(pluOrCode)) {
                    pluOrCode = mGoods.getGoods_code();
                }

                Middleware.getInstance().delete(pluOrCode);
                tipDialog.dismiss();
                AppHandler.showUIToast("清除成功");
            }
        });
    }

    @OnClick(R.id.btn_learn_all_list)
    void allLearnOnClick() {
        LoadingDialog loadingDialog = new LoadingDialog(getContext(), "商品加载中...");
        loadingDialog.show();

        new CtrlTask<List<Goods>>(new CtrlTask.ICtrlWork<List<Goods>>() {
            @Override
            public CtrlResult<List<Goods>> doWork() {
                // Turns each learned SKU back into a goods item. It tries the goods code first,
                // then the PLU, then a package with that barcode. Blank SKUs, and SKUs that match
                // none of these, are left out of the list.
                List<Goods> allGdList = new ArrayList<>();

                Set<String> skuList = Middleware.getInstance().getSkuList();
                for (String s : skuList) {
                    if (BaseUtil.isNull(s)) {
                        continue;
                    }

                    Goods g0 = ProductWraper.getGoodsByGoodsCode(s);
                    if (g0 != null) {
                        allGdList.add(g0);
                    } else {
                        //plu
                        Goods g1 = ProductWraper.getGoodsByPlu(s);
                        if (g1 != null) {
                            allGdList.add(g1);
                        } else {
                            //套餐
                            List<com.obberia.db.entity.Package> packageList = CashierFunc.newInstance().selectPackageByBarCode(s);
                            DishMenu curMenu = ProductWraper.getMenu();
                            // With no current menu the first matching package is added at its own
                            // prices. Only when a menu exists and lists that package are its
                            // prices replaced below.
                            if (curMenu == null || packageList.isEmpty()) {
                                if (packageList != null && !packageList.isEmpty()) {
                                    allGdList.add(BaseUtil.package2Goods(packageList.get(0)));
                                }
                                continue;
                            }

                            // For example, SKU S matches no goods but matches packages [P], and
                            // the current menu M has an entry for P. The item is then built from P
                            // with M's sale price and all five member prices.
                            MenuGoods menuGoods = CashierFunc.newInstance().getMenusGoodsByGoodsId(curMenu.getId(), packageList.get(0).getId());
                            if (menuGoods != null) {
                                Goods goods = BaseUtil.package2Goods(packageList.get(0));
                                goods.setSale_price(menuGoods.getSalePrice());
                                goods.setMem_price(menuGoods.getVipPrice());
                                goods.setMem_price2(menuGoods.getVipPrice2());
                                goods.setMem_price3(menuGoods.getVipPrice3());
                                goods.setMem_price4(menuGoods.getVipPrice4());
                                goods.setMem_price5(menuGoods.getVipPrice5());

                                allGdList.add(goods);
                            } else {
                                allGdList.add(BaseUtil.package2Goods(packageList.get(0)));
                            }
                        }
                    }
                }

                return CtrlResult.createSuccessResult(allGdList);
            }
        }, new CtrlTask.ICtrlResp<List<Goods>>() {
            @Override
            public void onSuccess(CtrlResult<List<Goods>> listCtrlResult) {
                loadingDialog.dismiss();
                SelectGoodDialog selectGoodDialog = new SelectGoodDialog(Objects.requireNonNull(getContext()));
                // The dialog only shows the learned items; no goods-click callback is set on it
                // here.
                selectGoodDialog.setAllGDList(listCtrlResult.getData());
                selectGoodDialog.show();
                selectGoodDialog.setTitle(getString(R.string.Already_learned));
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Goods>> result) {
                loadingDialog.dismiss();
            }
        }).exec();
    }
}
