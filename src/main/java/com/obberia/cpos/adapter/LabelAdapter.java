/*
 * Shows member label groups, each row holding the group name and a horizontal inner list of its
 * labels ending in an add entry. Selection is kept in the Label objects of the shared
 * MemberLabelBean. A tap toggles a label and deselects the others in its group, and getLabelId
 * later collects the selected ids across groups. Tapping the add entry opens an input dialog and
 * sends the new name with the group id through MemberAction.addLabel. It then shows the reply and
 * asks whichever member dialogs were registered through the setters to reload their label lists.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.MemberLabelBean;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.AddMemberDialog;
import com.obberia.cpos.dialog.CommonDialog;
import com.obberia.cpos.dialog.EditMemberDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.ShowLableDialog;
import com.obberia.library.itemdivider.CommonItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.member.MemberAction;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The bean's Label objects are changed in place: bind appends the add entry to each group, and
     * clicks flip the select flags.
     */
    private MemberLabelBean memberLabelBean;
    private AddMemberDialog addMemberDialog;
    private EditMemberDialog editMemberDialog;
    private ShowLableDialog showLableDialog;

    public LabelAdapter(Context context, MemberLabelBean labelBeans) {
        this.context = context;
        this.memberLabelBean = labelBeans;
    }

    public void setAddMemberDialog(AddMemberDialog dialog) {
        this.addMemberDialog = dialog;
    }

    public void setEditMemberDialog(EditMemberDialog dialog) {
        this.editMemberDialog = dialog;
    }

    public void setShowLableDialog(ShowLableDialog dialog) {
        this.showLableDialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_label_recycleviewitem, parent, false);
        return new LabelHolder(view);
    }

    /**
     * 获取选中的标签id
     *
     * @return 以逗号分隔的标签id
     */
    public String getLabelId() {
        // Ids of selected labels from all groups are joined with commas, e.g. ids 3 and 7 give
        // 3,7; with nothing selected the result is an empty string.
        StringBuilder labelId = new StringBuilder();
        for (MemberLabelBean.Data data : memberLabelBean.getData()) {
            List<MemberLabelBean.Label> label = data.getLabel();
            if (label != null) {
                for (MemberLabelBean.Label label1 : label) {
                    if (label1.isSelect()) {
                        if (labelId.length() > 0) {
                            labelId.append(",");
                        }
                        labelId.append(label1.getLabelid());
                    }
                }
            }
        }
        return labelId.toString();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelHolder labelHolder = (LabelHolder) holder;
        MemberLabelBean.Data data = memberLabelBean.getData().get(position);
        labelHolder.textViewLabel.setText(data.getGroupname());
        List<MemberLabelBean.Label> labelList = data.getLabel();
        // A missing label list is replaced and stored back, so the add entry appended below stays
        // in the bean.
        if (labelList == null) {
            labelList = new ArrayList<>();
            data.setLabel(labelList);
        }
        // The add entry is appended only when the last label's name differs from the add string,
        // so repeated binds of the same group do not pile up extra entries.
        if (labelList.size() == 0) {
            MemberLabelBean.Label label = new MemberLabelBean.Label();
            label.setLabelname(holder.itemView.getContext().getString(R.string.add_add));
            labelList.add(label);
        } else if (!labelList.get(labelList.size() - 1).getLabelname().equals(holder.itemView.getContext().getString(R.string.add_add))) {
            MemberLabelBean.Label label = new MemberLabelBean.Label();
            label.setLabelname(holder.itemView.getContext().getString(R.string.add_add));
            labelList.add(label);
        }
        // A new inner adapter and layout manager are attached on every bind, replacing those left
        // on a recycled row.
        LabelContentAdapter adapter = new LabelContentAdapter(labelList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelHolder.recyclerView.addItemDecoration(new CommonItemDecoration(5,0));
        labelHolder.recyclerView.setLayoutManager(linearLayoutManager);
        labelHolder.recyclerView.setAdapter(adapter);
        List<MemberLabelBean.Label> finalLabelList = labelList;
        adapter.setOnItemClick(new LabelContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Toggles the tapped label, then deselects every other label whose id is non-null
                // and differs, so at most one label with an id stays selected per group.
                if (data.getLabel().get(position).isSelect()) {
                    data.getLabel().get(position).setSelect(false);
                } else {
                    data.getLabel().get(position).setSelect(true);
                }
                for (MemberLabelBean.Label label : data.getLabel()) {
                    if (label.getLabelid() != null && !label.getLabelid().equals(data.getLabel().get(position).getLabelid())) {
                        label.setSelect(false);
                    }
                }

                // 点击最后一项（新增）时弹出添加标签对话框
                if (position == finalLabelList.size() - 1) {
                    for (MemberLabelBean.Label label : data.getLabel()) {
                        label.setSelect(false);
                    }
                    CommonDialog commonDialog = new CommonDialog(context, R.layout.dialog_add_label, R.style.Transparent);
                    commonDialog.show();
                    TextView bntCancel = commonDialog.findViewById(R.id.btn_cancel);
                    TextView bntOk = commonDialog.findViewById(R.id.btn_sure);
                    commonDialog.setOkView(bntOk);
                    EditText editText = commonDialog.findViewById(R.id.editText_label_name);
                    bntCancel.setOnClickListener(view -> commonDialog.dismiss());
                    // The group id is sent as text, and the label name is whatever was typed.
                    bntOk.setOnClickListener(view -> MemberAction.addLabel(data.getGroupid() + "", editText.getText().toString(), new CtrlTask.ICtrlResp() {
                        @Override
                        public void onSuccess(CtrlResult result) {
                            // The reply is split on commas and the second piece is shown, so the
                            // success message must contain a comma.
                            String s = result.getRespMsg();
                            String respMsg[] = s.split(",");
                            commonDialog.dismiss();
                            showMessageDialog(respMsg[1]);
                            // The first lambda asks each registered dialog to reload its labels
                            // and swallows any exception, so the task always reports success. The
                            // second callback then redraws the add and show dialogs; the edit
                            // dialog is only reloaded.
                            new CtrlTask<>(() -> {
                                try {
                                    if (addMemberDialog != null) {
                                        addMemberDialog.getLabelList();
                                    }
                                    if (editMemberDialog != null) {
                                        editMemberDialog.getLabelList();
                                    }
                                    if (showLableDialog != null) {
                                        showLableDialog.getlabel();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return CtrlResult.createSuccessResult();
                            }, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    if (addMemberDialog != null)
                                        addMemberDialog.showLabelList();
                                    if (showLableDialog != null)
                                        showLableDialog.showLabelList();
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {

                                }
                            }).exec();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult result) {
                            // On failure or cancel the input dialog closes and the returned
                            // message is shown.
                            commonDialog.dismiss();
                            showMessageDialog(result.getRespMsg());
                        }
                    }));
                }
                // Redraws the inner list so the label backgrounds follow the toggled flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showMessageDialog(String result) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show();
        messageDialog.setMessage(result);
    }

    @Override
    public int getItemCount() {
        // A null bean gives an empty list; a bean whose getData returns null would throw.
        return memberLabelBean == null ? 0 : memberLabelBean.getData().size();
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter. It caches the group title and
     * the inner horizontal list.
     */
    public class LabelHolder extends RecyclerView.ViewHolder {
        private TextView textViewLabel;
        private RecyclerView recyclerView;

        public LabelHolder(View itemView) {
            super(itemView);
            textViewLabel = (TextView) itemView.findViewById(R.id.textView_member_label);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_hor);
        }
    }
}
