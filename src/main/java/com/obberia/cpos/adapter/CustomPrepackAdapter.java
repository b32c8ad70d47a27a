/*
 * Edits a list of barcode prefixes, one EditText per row with buttons to add and remove rows.
 * Every row works on the same customList, and getCustomList returns that same list, so duplicate
 * checks and saves always see the current edits. Removing a row or changing text saves the
 * non-blank two-character entries as one comma-joined string under "barcode_prefix", sets
 * "is_modify_bar" to true and posts an ai_change event on EventBus. Entering "69" waits for a
 * TipDialog answer before saving. Adding a row only appends a blank entry and saves nothing.
 */
package com.obberia.cpos.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.EventEntity;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomPrepackAdapter extends RecyclerView.Adapter{

   private List<String> customList;


    public CustomPrepackAdapter(List<String> customList) {

        // The list is kept by reference; rows are added, removed and replaced in it directly.
        this.customList = customList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_custom_prepack_recycleviewitem,parent,false);
        CustomPrepackAdapterHolder holder = new CustomPrepackAdapterHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are not recycled, so each one keeps the listeners and the position captured for
        // it in this bind.
        holder.setIsRecyclable(false);//避免屏幕滑动过程混乱
        final CustomPrepackAdapterHolder  adapterHolder = ( CustomPrepackAdapterHolder)holder;

        String str = customList.get(position);

        // The text is set before this bind adds its TextWatcher, so filling the field does not run
        // the save logic below.
        adapterHolder.editText.setText(str);

        adapterHolder.imageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Appends a blank row and checks it at once; when a blank row already exists
                    // the two blanks count as duplicates and the new one is removed. Example:
                    // ["12", ""] becomes ["12", "", ""], is flagged, and goes back to ["12", ""].
                    customList.add("");

                    List<String> sss = getCustomList();

                    //先判断是否有重复
                    if (isRepetition(sss)) {
                        customList.remove(sss.size()-1);
                        AppHandler.showUIToast("前缀数值不可设置重复");
                        notifyDataSetChanged();
                        return;
                    }

                } catch (Exception e) {
                    LogUtil.w("不可修改",e);
                }


                notifyDataSetChanged();

            }
        });


        adapterHolder.imageViewSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The captured position can be past the end after earlier removals; the click
                    // then does nothing.
                    if(customList.size()>position){
                        customList.remove(position);
                        //判断是否删除到为0
                        if(customList.size()==0){
                            // Removing the last row puts back one blank row, so at least one row
                            // is always shown.
                            customList.add("");
                        }
                        List<String> sss = getCustomList();

                        StringBuilder stringBuilder = new StringBuilder();

                        // Blank entries are skipped silently; entries not exactly two characters
                        // long are skipped with a toast. Example: ["12", "3", "45"] is saved as
                        // "12,45".
                        for (String ss : sss) {
                            if (BaseUtil.isNull(ss)) {
                                continue;
                            }
                            //只能输入两位
                            if (ss.length() != 2) {
                                AppHandler.showUIToast("自定义标识必需是2位的");
                                continue;
                            }
                            stringBuilder.append(ss);
                            stringBuilder.append(",");
                        }

                        //去除末尾逗号
                        if (stringBuilder.length() > 0) {
                            if (stringBuilder.substring(stringBuilder.length() - 1, stringBuilder.length()).equals(",")) {
                                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                            }
                        }

                        //若用户有更改
                        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "is_modify_bar", true);
                        // An empty string is saved when no entry is kept.
                        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "barcode_prefix", stringBuilder.toString());
                        //发送事件
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));

                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    LogUtil.w("添加失败",e);
                }

            }
        });

        TextWatcher textWatcher = new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                LogUtil.D("sss: "+ s);
                // The edited text replaces this row's entry before the whole list is checked, so
                // the check sees the new value.
                if (BaseUtil.isNull(str)) {
                    customList.set(position,"");
                } else {
                    customList.set(position,str);
                }


                List<String> sss = getCustomList();

                //先判断是否有重复
                if (isRepetition(sss)) {
                    customList.set(position,"");
                    AppHandler.showUIToast("前缀数值不可设置重复");
                    notifyDataSetChanged();
                    return;
                }

                StringBuilder stringBuilder = new StringBuilder();

                for (String ss : sss) {
                    if (BaseUtil.isNull(ss)) {
                        continue;
                    }
                    //只能输入两位
                    if (ss.length() != 2) {
                        AppHandler.showUIToast("自定义标识必需是2位的");
                        continue;
                    }
                    // "69" typed into this row stops this save and asks for confirmation. OK rebuilds
                    // the whole list, including entries after "69", and saves it. Cancel blanks the
                    // entry and saves nothing.
                    if("69".equals(ss) && "69".equals(str)){
                        final TipDialog tipDialog = new TipDialog(((RecyclerView.ViewHolder) holder).itemView.getContext());
                        tipDialog.show();
                        tipDialog.setContent("当前所输入的前缀与大多数普通商品条码前缀重复,是否继续使用");
                        tipDialog.setOnClickOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();

                                // The list is read again when OK is pressed and saved with the
                                // same skip rules, so edits made while the dialog was open are
                                // included.
                                List<String> ttt = getCustomList();
                                StringBuilder updateBuilder = new StringBuilder();
                                for (String kk : ttt) {
                                    if (BaseUtil.isNull(kk)) {
                                        continue;
                                    }
                                    //只能输入两位
                                    if (kk.length() != 2) {
                                        AppHandler.showUIToast("自定义标识必需是2位的");
                                        continue;
                                    }
                                    updateBuilder.append(kk);
                                    updateBuilder.append(",");
                                }

                                //去除末尾逗号
                                if (updateBuilder.length() > 0) {
                                    if (updateBuilder.substring(updateBuilder.length() - 1, updateBuilder.length()).equals(",")) {
                                        updateBuilder.delete(updateBuilder.length() - 1, updateBuilder.length());
                                    }
                                }

                                //若用户有更改
                                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "is_modify_bar", true);
                                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "barcode_prefix", updateBuilder.toString());
                                //发送事件
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
                            }
                        });
                        tipDialog.setOnClickCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                                 //不能输入
                                customList.set(position, "");
                                notifyDataSetChanged();
                            }
                        });
                        return;

                    }
                    stringBuilder.append(ss);
                    stringBuilder.append(",");
                }

                //去除末尾逗号
                if (stringBuilder.length() > 0) {
                    if (stringBuilder.substring(stringBuilder.length() - 1, stringBuilder.length()).equals(",")) {
                        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    }
                }

                //若用户有更改
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "is_modify_bar", true);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "barcode_prefix", stringBuilder.toString());
                //发送事件
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
            }
        };
        adapterHolder.editText.addTextChangedListener(textWatcher);
        adapterHolder.editText.setTag(textWatcher);

    }

    /**
     * Compares the list size with the size of a HashSet of its entries, so any repeated value,
     * blank ones included, returns true. Example: ["12", "34", "12"] gives 3 against 2.
     */
    public boolean isRepetition(List<String> data) {
        List list = new ArrayList(data);
        Set set = new HashSet(list);
        return list.size() != set.size();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return customList == null ? 0: customList.size() ;
    }
    /**
     * Holds the row's text field and its remove and add buttons.
     */
    public class CustomPrepackAdapterHolder extends RecyclerView.ViewHolder{
        private EditText editText;
        private ImageView imageViewSub;
        private ImageView imageViewAdd;


        CustomPrepackAdapterHolder(View itemView) {
            super(itemView);
            editText =  itemView.findViewById(R.id.editText_custom);
            imageViewSub = itemView.findViewById(R.id.imageView_sub);
            imageViewAdd = itemView.findViewById(R.id.imageView_add);

        }
    }

    public List<String> getCustomList() {
        return customList;
    }

    /**
     * Swaps the list reference without notifying, so the shown rows change only after the next
     * notify call.
     */
    public void setCustomList(List<String> customList) {
        this.customList = customList;
    }
}
