/*
 * Lists key bindings, each row showing a name, the key combination built from the bean's meta
 * state and key code, and the label of an assigned payment. Rows with a modify flag of 0 are
 * read-only. Other rows become editable only after setEdit(true), which also lets the payment
 * label be tapped. Touching a key field, or calling touchByIndex, reports the row through
 * EditOnTouchListener; touchByIndex also scrolls to the row and waits for its view to be laid out
 * before focusing it. The attached RecyclerView is kept from onAttachedToRecyclerView for that
 * scrolling and cleared on detach.
 */
package com.obberia.cpos.adapter;

import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.KeyMapBean;
import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.KeyEventHelper;

import java.util.List;

/**
 * 设备按键显示控件适配器
 */

public class KeyShowAdapter extends RecyclerView.Adapter<KeyShowAdapter.KeyHolder> {

    private List<KeyMapBean> list;

    /**
     * Edit mode; setEdit rebinds all rows so key fields on modifiable rows and the payment label
     * click follow it.
     */
    private boolean isEdit;

    private EditOnTouchListener editOnTouchListener;

    private TextOnClickListener textOnClickListener;

    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    public void setList(List<KeyMapBean> list) {
        this.list = list;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public void setEditOnTouchListener(EditOnTouchListener editOnTouchListener) {
        this.editOnTouchListener = editOnTouchListener;
    }

    public void setTextOnClickListener(TextOnClickListener textOnClickListener) {
        this.textOnClickListener = textOnClickListener;
    }

    /**
     * Redraws a single row, for example after its bean changed.
     */
    public void notifyData(int index) {
        notifyItemChanged(index);
    }

    @NonNull
    @Override
    public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_key_show,
                parent, false);
        return new KeyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KeyHolder keyHolder, int position) {


        // Listeners below capture the bound position argument.
        final int adapterPosition = position;

        // Any text watcher stored in the tag is detached before the text is replaced, so setText
        // cannot feed a previous binding.
        if (keyHolder.keyView.getTag() instanceof TextWatcher) {
            keyHolder.keyView.removeTextChangedListener((TextWatcher) keyHolder.keyView.getTag());
        }

        final KeyMapBean bean = list.get(adapterPosition);

        keyHolder.title.setText(bean.getKey_name());

        keyHolder.keyView.setText(KeyEventHelper.getInstance()
                .getResultKeyMapStr(bean.getMetaStateCheck(), bean.getKeyCodeCheck()));

        // modify == 0 marks a fixed key with no background that is never editable; otherwise the
        // field is editable only in edit mode.
        if (bean.getModify() == 0) {
            keyHolder.keyView.setBackground(null);
            keyHolder.keyView.setEnabled(false);
        } else {
            keyHolder.keyView.setBackgroundResource(R.drawable.search);
            keyHolder.keyView.setEnabled(isEdit);
        }

        if (bean.getIs_self() == 0) {
            keyHolder.selfView.setVisibility(View.GONE);

        } else {
            keyHolder.selfView.setVisibility(View.VISIBLE);
        }

        // A pay code of "0" means no payment is assigned; other codes are looked up, and a code
        // with no matching payment shows the same "未定义" label.
        if (bean.getPay_code().equals("0")) {
            LogUtil.D("未选择");
            keyHolder.selfView.setText("未定义");
        } else {
            Payment payment = CashierFunc.newInstance().getPaymentByCode(bean.getPay_code());


            if (payment != null) {
                LogUtil.D("不为空");
                keyHolder.selfView.setText(payment.getPayment_name());
            } else {
                LogUtil.D("为空");
                keyHolder.selfView.setText("未定义");
            }
        }


        // The click is set or cleared on every bind, so a recycled view never keeps a listener
        // from edit mode.
        if (isEdit) {
            keyHolder.selfView.setOnClickListener(view -> {
                if (textOnClickListener != null) {
                    textOnClickListener.onTextClick(view, bean, adapterPosition);
                }
            });
        } else {
            keyHolder.selfView.setOnClickListener(null);
        }

        // Reports the row on ACTION_DOWN only, once per gesture; returning false lets the EditText
        // still handle the touch and take focus.
        keyHolder.keyView.setOnTouchListener((view, event) -> {
            LogUtil.D("获取到焦点 : " + bean.getKey_name() + "," + bean.getType() + "," + adapterPosition + "," + event.toString());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (editOnTouchListener != null) {
                    editOnTouchListener.onEditTouch(bean, adapterPosition);
                }
            }
            return false;
        });


        // Places the cursor at the end of the key text.
        keyHolder.keyView.setSelection(keyHolder.keyView.getText().toString().length());


    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class KeyHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final EditText keyView;
        private final TextView selfView;

        public KeyHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text_title);
            keyView = itemView.findViewById(R.id.editText_key);
            selfView = itemView.findViewById(R.id.text_self);
        }

    }

    public interface EditOnTouchListener {
        void onEditTouch(KeyMapBean bean, int adapterPosition);
    }

    public interface TextOnClickListener {
        void onTextClick(View view, KeyMapBean bean, int adapterPosition);
    }

    /**
     * Finds the next modifiable row from index and activates it. Rows with modify 0 are skipped by
     * recursing with index + 1, and an index past the end wraps to 0. With three rows where row 1
     * is fixed, touchByIndex(1) moves to row 2, and touchByIndex(3) starts again at row 0.
     * Requires the adapter to be attached, as it uses mRecyclerView.
     */
    public void touchByIndex(int index) {
        LogUtil.D("touchByIndex: " + index);

        if (getItemCount() > index) {
            if (list.get(index).getModify() == 0) {
                touchByIndex(index + 1);
            } else {
                //移动到该指定位置
                mRecyclerView.scrollToPosition(index);

                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, normally the main thread.
                Handler mHandler = new Handler();
                postAndNotifyAdapter(mHandler, mRecyclerView, index);
            }
        } else {
            touchByIndex(0);
        }
    }

    /**
     * Posts a check for the holder at position. While the scroll has not yet laid it out, the
     * check posts itself again. Once the holder exists it focuses the key field and calls
     * editOnTouchListener as if the row were touched, so a listener must be set.
     */
    protected void postAndNotifyAdapter(final Handler handler,
                                        final RecyclerView recyclerView,
                                        final int position) {

        handler.post(() -> {
            KeyHolder viewHolder =
                    (KeyHolder) recyclerView
                            .findViewHolderForAdapterPosition(position);
            if (viewHolder == null) {
                postAndNotifyAdapter(handler, recyclerView, position);
            } else {
                //请求焦点
                viewHolder.keyView.requestFocus();

                //模拟点击
                editOnTouchListener.onEditTouch(list.get(position), position);
            }
        });
    }

}
