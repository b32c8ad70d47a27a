/*
 * Shows a list of members under a header row, lets the user pick one, and reports the choice
 * through OnConfirmCallback when OK is pressed. The item click handler and the inner adapter both
 * read memList and count positions one higher than list indexes, because position 0 is the header.
 * setMemList must be called before the dialog is shown, since onCreate reads it to make the first
 * member the default choice.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Membership;
import com.obberia.util.BaseUtil;

import java.util.List;

public class MemberChooseDialog extends BaseDialog {

    /**
     * Unlike the other constructors, this passes cancelability and a cancel listener to BaseDialog
     * and does not pass the Transparent style.
     */
    protected MemberChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private ListView listView;
    private TextView okBtn;
    private TextView cancelBtn;

    private OnConfirmCallback onConfirmCallback;

    public void setOnConfirmCallback(OnConfirmCallback onConfirmCallback) {
        this.onConfirmCallback = onConfirmCallback;
    }

    private List<Membership> memList;

    public void setMemList(List<Membership> memList) {
        this.memList = memList;
    }

    /**
     * Starts as the first member and is what the OK button hands to the callback; it stays null
     * when memList is null.
     */
    private Membership selectMember;

    public MemberChooseDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public MemberChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_choose);
        listView = findViewById(R.id.listview_memchoose);
        okBtn = findViewById(R.id.ok_mem_choose);
        cancelBtn = findViewById(R.id.cancel_mem_choose);
        //取消选择
        cancelBtn.setOnClickListener(v -> {
            dismiss();
        });
        //确认按钮
        okBtn.setOnClickListener(v -> {
            // OK only reports the choice; the dialog stays open unless the callback closes it.
            if (onConfirmCallback != null) {
                onConfirmCallback.onSelect(selectMember);
            }
        });

        //默认选择第一个
        if (memList != null) {
            // This default matches the adapter's starting highlight at position 1.
            selectMember = memList.get(0);
        }
        MemberChooseAdapter adapter = new MemberChooseAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Tapping the header row changes nothing; list position n maps to memList index n -
               // 1.
               if (position>0) {
                    adapter.setSelectPos(position);
                    selectMember = memList.get(position-1);
                }
            }
        });
    }


    /**
     * Needs onCreate to have run, since okBtn is looked up there; blank text keeps the layout's
     * own label.
     */
    public void setOkBtnContent(String ok) {
        if (BaseUtil.isNull(ok)) {
            return;
        }
        okBtn.setText(ok);
    }

    public interface OnConfirmCallback {

        //返回确认选择的会员信息
        void onSelect(Membership membership);

    }

    //会员选择列表
    private class MemberChooseAdapter extends BaseAdapter {

        /**
         * Holds a list position, not a memList index, so 1 means the first member.
         */
        private int selectPos=1;

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra row for the header; a null list shows no rows at all, not even the header.
            return memList == null ? 0 : memList.size()+1;
        }

        @Override
        public Object getItem(int position) {
            return memList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so a reused view never carries the highlight
            // over from another position.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_member_choose, null);
            if (selectPos==position) {
                view.setBackgroundColor(Color.parseColor("#cdd8ea"));
            }
                if (position > 0) {
                //第0行为表头，会员数据从第1行开始
                TextView name = view.findViewById(R.id.name_mem_choose);
                TextView type = view.findViewById(R.id.type_mem_choose);
                TextView code = view.findViewById(R.id.code_mem_choose);
                TextView phone = view.findViewById(R.id.phone_mem_choose);
                TextView amt = view.findViewById(R.id.amt_mem_choose);
                TextView score = view.findViewById(R.id.score_mem_choose);
                Membership membership = memList.get(position - 1);
                name.setText(membership.getMem_name());
                type.setText(membership.getMg().getMem_grade_name());
                code.setText(membership.getMem_code());
                String p = membership.getPhone();
                if (!BaseUtil.isNull(p) && p.length() == 11) {
                    // An 11-character phone keeps its first three and last four characters, e.g.
                    // 12345678901 shows as 123****8901; other lengths are shown as they are.
                    p = p.substring(0, 3) + "****" + p.substring(7);
                }
                phone.setText(p);
                amt.setText(String.valueOf(membership.getWallet_balance()));
                score.setText(String.valueOf(membership.getRemaining_points()));

            }
            return view;
        }
    }

}
