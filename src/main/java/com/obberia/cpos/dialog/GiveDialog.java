/*
 * Shows a small picker dialog whose list and free-text box depend on the mode passed to the
 * constructor. In spec and whole-order-remark modes it lists goods specs; in the other modes it
 * lists give/refund reasons loaded from CashierFunc, filtered by reason type. onCreate binds the
 * views and onStart loads the list on a background CtrlTask, then builds the adapter and
 * preselects default specs. The caller reads the choice back through the getter for its mode, and
 * each getter returns null in every other mode.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.ReasonAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.GiveBackReason;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GiveDialog extends BaseDialog{

    /**
     * Mode decides which data onStart loads, how reasons are filtered, which labels onCreate
     * changes and which getter returns a value.
     */
    public interface Mode{
        byte MODE_GIVE=1;
        byte MODE_REFUND=2;
        byte MODE_SPEC=3;
        byte MODE_MAINMARK=4;//整单备注
        byte MODE_OTHER=5;
        byte MODE_MD = 6;
    }

    /**
     * Only this constructor sets mode; the others leave it at 0, which matches no Mode constant,
     * so onStart takes the type-0-removing branch and every getter returns null.
     */
    public GiveDialog(Context context,byte mode) {
        this(context, R.style.Transparent);
        this.mode=mode;
    }

    public GiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GiveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView titleView;
    private TextView cancelView;
    private TextView okView;
    private EditText inputView;
    private TagFlowLayout flowLayout;
    private byte mode;
    /**
     * Created anew in each onStart success callback; the getters read items through it, so they
     * should only be called once the list has loaded.
     */
    private ReasonAdapter adapter;
    /**
     * Used only in MODE_SPEC to query that goods' specs, so set it before the dialog starts.
     */
    private int goodsId;
    /**
     * Only MODE_MAINMARK and MODE_MD change the hint and title (MD also relabels OK); every other
     * mode keeps the layout's texts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_give_reason);
        titleView = findViewById(R.id.title_give_reason);
        cancelView=findViewById(R.id.cancel_ps);
        okView=findViewById(R.id.ok_ps);
        inputView= findViewById(R.id.input_give_reason);
        flowLayout= findViewById(R.id.list_reason);
        if(mode==Mode.MODE_MAINMARK){
            inputView.setHint(getContext().getString(R.string.remarks_remarks));
            titleView.setText(getContext().getString(R.string.whole_the_note));
        }else if(mode==Mode.MODE_MD){
            inputView.setHint(getContext().getString(R.string.hint_md));
            titleView.setText(getContext().getString(R.string.title_md));
            okView.setText(getContext().getString(R.string.md_cash));
        }

        cancelView.setOnClickListener(view->{
            dismiss();
        });
        setOkView(okView);
        inputView.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads specs for MODE_SPEC (by goods id) and MODE_MAINMARK (all specs), otherwise all
        // give-back reasons; the result is typed List<?> so one task serves both element types.
        CtrlTask.ICtrlWork<List<?>> work=()->{
            CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
            if(mode==Mode.MODE_SPEC){
                LogUtil.D("start get spec list");
                return CtrlResult.createSuccessResult(cashierFunc.getSpecByGoodsId(String.valueOf(goodsId)));
            }else if(mode==Mode.MODE_MAINMARK){
                return CtrlResult.createSuccessResult(cashierFunc.getAllSpecWithoutPrice());
            }
            List<GiveBackReason> allGiveBack = cashierFunc.getAllGiveBack();
            // GIVE and MD drop reasons whose type is 1; every other mode drops type 0. Removing
            // through the iterator avoids a ConcurrentModificationException during the walk.
            if(mode==Mode.MODE_GIVE||mode==Mode.MODE_MD){
                Iterator<GiveBackReason> iterator = allGiveBack.iterator();
                while (iterator.hasNext()){
                    GiveBackReason next = iterator.next();
                    LogUtil.D(next.getReason());
                    if (next.getType()==1){
                        iterator.remove();
                    }
                }
            }else{
                Iterator<GiveBackReason> iterator = allGiveBack.iterator();
                while (iterator.hasNext()){
                    GiveBackReason next = iterator.next();
                    LogUtil.D(next.getReason());
                    if (next.getType()==0){
                        iterator.remove();
                    }
                }
            }
            return CtrlResult.createSuccessResult(allGiveBack);
        };
        new CtrlTask<>(work, new CtrlTask.ICtrlResp<List<?>>() {
            // Runs after loading; the adapter is given the mode as well as the data.
            @Override
            public void onSuccess(CtrlResult<List<?>> ctrlResult) {
                List<?> data;
                if (mode==Mode.MODE_SPEC||mode==Mode.MODE_MAINMARK){
                    data = (List<GoodsSpec>)ctrlResult.getData();
                }else {
                    data=(List<GiveBackReason>) ctrlResult.getData();
                }
                adapter=new ReasonAdapter(data,mode);
                flowLayout.setAdapter(adapter);
                // Preselects each position whose spec is found in defaultSelectSpec by
                // List.contains, so matching uses GoodsSpec.equals; defaults equal to items 2 and
                // 5 give the selection {2, 5}.
                if((mode==Mode.MODE_SPEC||mode==Mode.MODE_MAINMARK)&&defaultSelectSpec!=null){
                    Set<Integer> selected=new HashSet<>();
                    for(int i=0;i<data.size();i++){
                        GoodsSpec spec = (GoodsSpec) data.get(i);
                        if(defaultSelectSpec.contains(spec)){
                            LogUtil.D("口味pos:"+i);
                            selected.add(i);
                        }
                    }
                    adapter.setSelectedList(selected);
                }
            }
            @Override
            public void onFailOrCancel(CtrlResult<List<?>> ctrlResult) {
                LogUtil.D("商品口味读取失败");
            }
        }).exec();

    }

    /**
     * okView is only bound in onCreate, so this must be called after the dialog is created.
     */
    public void setOkOnClick(View.OnClickListener okOnClickListener){
            okView.setOnClickListener(okOnClickListener);
    }

    /**
     * Read in onStart, so it must be set before the dialog is shown to take effect.
     */
    private List<GoodsSpec> defaultSelectSpec;

    /**
     * Joins the texts of the selected reasons with spaces, in the order the selected set iterates,
     * then puts the typed text after them; reasons A and B with input "x" give "A B x", with empty
     * input "A B", and with nothing selected just the trimmed input.
     */
    public String getReason(){
        if(mode==Mode.MODE_GIVE
                ||mode==Mode.MODE_REFUND
                ||mode==Mode.MODE_MD){
            String s = inputView.getText().toString().trim();
            Set<Integer> selectedList = flowLayout.getSelectedList();
            StringBuilder sb=new StringBuilder();
            for(Integer integer:selectedList){
                Object item = adapter.getItem(integer);
                if(item instanceof GiveBackReason){
                    GiveBackReason reason = (GiveBackReason) item;
                    sb.append(reason.getReason());
                    sb.append(" ");
                }
            }
            if(sb.length()>0){
                // Drops the trailing space left after the last reason, so "A B " becomes "A B".
                sb.setLength(sb.length()-1);
                if(BaseUtil.isNull(s)){
                    s=sb.toString();
                }else{
                    s=sb.toString()+" "+s;
                }
            }
            return s;
        }
        return null;
    }

    public void setDefaultSelectSpec(List<GoodsSpec> defaultSelectPosSet){
        this.defaultSelectSpec=defaultSelectPosSet;
    }

    /**
     * Ignored before onCreate because inputView is still null; the cursor goes to the end of the
     * text, or 0 for null.
     */
    public void setDefaultSpecWrite(String write){
        if(inputView!=null){
            inputView.setText(write);
            inputView.setSelection(write==null?0:write.length());
        }
    }

    /**
     * In spec mode returns the summed spec prices with the chosen specs, added with
     * refinedCaculationAdd; specs priced 1.0 and 2.5 give (3.5, [both]), and an empty selection
     * gives (0.0, []).
     */
    public Pair<Double,List<GoodsSpec>> getSelectSpecList(){
        if(mode==Mode.MODE_SPEC){
            Set<Integer> selectedList = flowLayout.getSelectedList();
            List<GoodsSpec> list=new ArrayList<>();
            double s=0;
            for(Integer integer:selectedList){
                Object item = adapter.getItem(integer);
                if(item instanceof GoodsSpec){
                    GoodsSpec spec=(GoodsSpec)item;
                    list.add(spec);
                    s = MathUtils.refinedCaculationAdd(s,spec.getSpec_price());
                }
            }
            return new Pair<>(s,list);
        }
        return null;
    }

    /**
     * Returns the chosen specs in main-remark mode, or an empty list if none are selected.
     */
    public List<GoodsSpec> getMainSpecList(){
        if(mode==Mode.MODE_MAINMARK){
            Set<Integer> selectedList = flowLayout.getSelectedList();
            List<GoodsSpec> list=new ArrayList<>();
            for(Integer integer:selectedList){
                Object item = adapter.getItem(integer);
                if(item instanceof GoodsSpec){
                    GoodsSpec spec=(GoodsSpec)item;
                    list.add(spec);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Spec and main-remark modes return only the typed text, without the selected tags.
     */
    public String getSpecWrite(){
        if(mode==Mode.MODE_SPEC||mode==Mode.MODE_MAINMARK){
            return inputView.getText().toString().trim();
        }
        return null;
    }

    /**
     * Same joining as getReason, but uses each spec's description; descriptions "hot" and "large"
     * with input "x" give "hot large x".
     */
    public String getMainRemark(){
        if(mode==Mode.MODE_MAINMARK){
            String s = inputView.getText().toString().trim();
            Set<Integer> selectedList = flowLayout.getSelectedList();
            StringBuilder sb=new StringBuilder();
            for(Integer integer:selectedList){
                Object item = adapter.getItem(integer);
                if(item instanceof GoodsSpec){
                    GoodsSpec spec=(GoodsSpec) item;
                    sb.append(spec.getGoods_spec_description());
                    sb.append(" ");
                }
            }
            if(sb.length()>0){
                sb.setLength(sb.length()-1);
                if(BaseUtil.isNull(s)){
                    s=sb.toString();
                }else{
                    s=sb.toString()+" "+s;
                }
            }
            return s;
        }
        return null;
    }



    /**
     * Needs the views from onCreate, like setHint and setInputMax.
     */
    public void setTitleText(String text){
        titleView.setText(text);
    }

    public void setHint(String hint){
        inputView.setHint(hint);
    }

    public void setGoodsId(int goodsId){
        LogUtil.D("goods id:"+goodsId);
        this.goodsId=goodsId;
    }

    public void setInputMax(int size){
        // Replaces any existing input filters with a single length cap of size characters.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }
}
