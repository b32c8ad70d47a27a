/*
 * Shows a selectable list of items of any type in a dialog, with an optional search box and
 * configurable title and buttons, and reports choices through a click listener. The private full
 * constructor inflates the layout, binds the views and keeps an untouched copy of the input list.
 * It then hands the live list and the item factories to the adapter, and initByConfig applies the
 * config bean. A choice reaches the listener either by tapping an item, but only when the select
 * type is 0, or by pressing a button, whose callback the config's switch flag may swap. Every edit
 * in the search box refilters from the copy.
 */
package com.obberia.cpos.dialog.commen_kv_select;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralInterface;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralSearchInterface;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.dialog.commen_kv_select.adapters.CommonKVBeanSelectAdapter;
import com.obberia.cpos.dialog.commen_kv_select.beans.CommonDialogConfigBean;
import com.obberia.cpos.dialog.commen_kv_select.interfaces.OnDialogBtnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 控单表选择dialog
 *
 */

public class CommonKVBeanSelectDialog<T> extends BaseDialog implements TextWatcher {
    /**
     * Each public constructor sets only one of mFactory and mViewFactory and passes null for the
     * other; both go to the adapter as they are.
     */
    private final IGeneralViewInterface<T> mViewFactory;
    /**
     * When this is null, no text listener is added and the search box keeps the visibility its
     * layout gives it, so nothing is filtered.
     */
    private final IGeneralSearchInterface<T> mSearchFactory;
    @BindView(R.id.tv_dialog_top)
    TextView mTextViewTitle;
    /**
     * 要显示的数据
     */
    private final List<T> mList;
    /**
     * Every search runs against this copy rather than the displayed list, so shortening the query
     * widens the results again even after the adapter's data was replaced.
     */
    private final List<T> mListSource;
    /**
     * 点击事件监听器
     */
    private final OnDialogBtnClickListener<T> mOnDialogBtnClickListener;
    /**
     * 上下文
     */
    private final Context mContext;
    /**
     * 适配器
     */
    private final CommonKVBeanSelectAdapter<T> mAdapter;
    @BindView(R.id.rcv_control_sheet_selector)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_content)
    LinearLayout mLinearLayoutContent;
    @BindView(R.id.et_key)
    EditText mEditTextKey;
    @BindView(R.id.btn_positive_button)
    Button mPositiveButton;
    @BindView(R.id.btn_negative_button)
    Button mNegativeButton;
    @BindView(R.id.view_between_cancel_and_ok)
    View view_between_cancel_and_ok;
    @BindView(R.id.img_close)
    ImageView img_close;
    //对象工厂接口
    private final IGeneralInterface<T> mFactory;
    //配置参数
    private CommonDialogConfigBean mConfigBean;

    /**
     * 构造函数
     */
    public CommonKVBeanSelectDialog(Context context, CommonDialogConfigBean config, List<T> list, IGeneralViewInterface<T> factory, OnDialogBtnClickListener<T> onDialogBtnClickListener) {
        // The four public constructors differ only in which factory kind they take and whether a
        // search factory is supplied; each passes null for the rest.
        this(context, config, list, null, factory, null, onDialogBtnClickListener);
    }

    public CommonKVBeanSelectDialog(Context context, CommonDialogConfigBean config, List<T> list, IGeneralViewInterface<T> factory, IGeneralSearchInterface<T> mSearchFactory, OnDialogBtnClickListener<T> onDialogBtnClickListener) {
        this(context, config, list, null, factory, mSearchFactory, onDialogBtnClickListener);
    }

    public CommonKVBeanSelectDialog(Context context, CommonDialogConfigBean config, List<T> list, IGeneralInterface<T> factory, OnDialogBtnClickListener<T> onDialogBtnClickListener) {
        this(context, config, list, factory, null, null, onDialogBtnClickListener);
    }

    public CommonKVBeanSelectDialog(Context context, CommonDialogConfigBean config, List<T> list, IGeneralInterface<T> factory,IGeneralSearchInterface<T> mSearchFactory, OnDialogBtnClickListener<T> onDialogBtnClickListener) {
        this(context, config, list, factory, null, mSearchFactory, onDialogBtnClickListener);
    }

    /**
     * 完整的构造函数
     */
    private CommonKVBeanSelectDialog(Context context, CommonDialogConfigBean config, List<T> list,
                                     IGeneralInterface<T> factory,
                                     IGeneralViewInterface<T> viewFactory,
                                     IGeneralSearchInterface<T> searchFactory, OnDialogBtnClickListener<T> onDialogBtnClickListener) {
        // Order matters: the layout must be set and ButterKnife bound before any bound view field
        // such as mRecyclerView is used, or those fields are still null.
        super(context, R.style.clear_dialog);

        setContentView(R.layout.dialog_commen_select_layout);
        ButterKnife.bind(this);
        mOnDialogBtnClickListener = onDialogBtnClickListener;
        mContext = context;
        mList = list;
        //保存一个副本，过滤的时候需要到
        mListSource = new ArrayList<>(list);
        mFactory = factory;
        mViewFactory = viewFactory;
        mConfigBean = config;
        mSearchFactory = searchFactory;
        // The adapter receives mList itself, not the copy, so it works on the caller's list
        // object.
        mAdapter = new CommonKVBeanSelectAdapter<>(context, mList, mFactory, mViewFactory, mConfigBean);
        mRecyclerView.setAdapter(mAdapter);

        /*RecyclerView 的 Item 间隔*/
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With dp_1 above and below every item, two neighbouring items end up separated by
                // twice dp_1.
                super.getItemOffsets(outRect, view, parent, state);
                //负责RecyclerView的全部项上下偏移和左右无偏移
                outRect.set(0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_1), 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_1));
            }
        });

        // Config is applied last because it needs the bound views and the adapter created above.
        initByConfig();
    }

    /**
     * Blank or null texts in the config leave the layout's default texts in place.
     */
    private void initByConfig() {
        String title = mConfigBean.getTitle();
        if (title != null && !"".equals(title))
            mTextViewTitle.setText(title);

        String btn_content;
        // With the switch flag set, the OK text goes on the negative button and the cancel text on
        // the positive one; onViewClicked swaps the callbacks to match, so each label still fires
        // its own action.
        if (mConfigBean.isSwitchPosPositiveAndNegative())
            btn_content = mConfigBean.getOkBtnContent();
        else
            btn_content = mConfigBean.getCancelBtnContent();
        if (btn_content != null && !"".equals(btn_content))
            mNegativeButton.setText(btn_content);

        if (mConfigBean.isSwitchPosPositiveAndNegative())
            btn_content = mConfigBean.getCancelBtnContent();
        else
            btn_content = mConfigBean.getOkBtnContent();
        if (btn_content != null && !"".equals(btn_content))
            mPositiveButton.setText(btn_content);

        // Show type 0 shows both buttons and the divider, 1 shows only the positive button, and
        // any other value shows only the negative button.
        switch (mConfigBean.getShowType()) {
            case 0:
                view_between_cancel_and_ok.setVisibility(View.VISIBLE);
                mPositiveButton.setVisibility(View.VISIBLE);
                mNegativeButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                view_between_cancel_and_ok.setVisibility(View.GONE);
                mPositiveButton.setVisibility(View.VISIBLE);
                mNegativeButton.setVisibility(View.GONE);
                break;
            default:
                view_between_cancel_and_ok.setVisibility(View.GONE);
                mPositiveButton.setVisibility(View.GONE);
                mNegativeButton.setVisibility(View.VISIBLE);
                break;
        }

        // INVISIBLE rather than GONE keeps the close icon's space in the layout when it is hidden.
        if (mConfigBean.isShowImgCloseBtn())
            img_close.setVisibility(View.VISIBLE);
        else
            img_close.setVisibility(View.INVISIBLE);

        if (mSearchFactory != null) {
            mEditTextKey.setVisibility(View.VISIBLE);
            mEditTextKey.addTextChangedListener(this);
        }

        // Item taps report at once only when the select type is 0, passing the tapped position and
        // item along with the adapter's selected data; the single flag is the inverse of the
        // multiple-select flag. Without a listener a tap neither reports nor dismisses.
        mAdapter.setOnControlSheetSelectItemClickListener((position, view, data) -> {
            if (mConfigBean.getSelectType() == 0) {
                if (mOnDialogBtnClickListener != null) {
                    mOnDialogBtnClickListener.onPositiveButtonClick(CommonKVBeanSelectDialog.this, position, mAdapter.getSelectedData(), !mConfigBean.isMultipleSelect(), data.getT());
                    dismiss();
                }
            }
        });
    }

    @OnClick({R.id.btn_positive_button, R.id.btn_negative_button, R.id.img_close})
    void onViewClicked(View view) {
        // A button press runs its callback first and then dismisses unless the config disables
        // auto-dismiss; the close icon always dismisses without any callback.
        switch (view.getId()) {
            case R.id.btn_positive_button:
                if (mConfigBean.isSwitchPosPositiveAndNegative())
                    onNegativeButtonClick();
                else
                    onPositiveButtonClick();
                if (!mConfigBean.isBtnClickNotAutoDismiss())
                    this.dismiss();
                break;
            case R.id.btn_negative_button:
                if (mConfigBean.isSwitchPosPositiveAndNegative())
                    onPositiveButtonClick();
                else
                    onNegativeButtonClick();
                if (!mConfigBean.isBtnClickNotAutoDismiss())
                    this.dismiss();
                break;
            case R.id.img_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 确定按钮被点击
     */
    private void onPositiveButtonClick() {
        // The position and item come from the first and second values of the adapter's
        // single-selection pair.
        if (mOnDialogBtnClickListener != null) {
            mOnDialogBtnClickListener.onPositiveButtonClick(CommonKVBeanSelectDialog.this, mAdapter.getSelectedDataSingle().first, mAdapter.getSelectedData(), !mConfigBean.isMultipleSelect(), mAdapter.getSelectedDataSingle().second);
        }
    }

    /**
     * 取消按钮被点击
     */
    private void onNegativeButtonClick() {
        if (mOnDialogBtnClickListener != null) {
            mOnDialogBtnClickListener.onNegativeButtonClick(CommonKVBeanSelectDialog.this);
        }
    }

    /**
     * Only afterTextChanged does work; this and onTextChanged are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing "a" and then "ab" runs doSearch twice over the full copy, not the
        // second time over the results for "a".
        if (mSearchFactory != null) {
            mAdapter.replaceAllData(mSearchFactory.doSearch(mListSource, s.toString()));
        }
    }
}
