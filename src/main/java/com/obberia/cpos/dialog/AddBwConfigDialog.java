/*
 * A dialog for creating or editing one barcode weigher configuration, which holds a name, a device
 * type chosen from a spinner, an IPv4 address and a goods category scope. The scope is either
 * "all" or a JSON string of chosen big and small goods kinds. onCreate starts a background load of
 * both kind lists through CtrlTask. When the load succeeds, the form is filled from oldBwConfig,
 * or reset to defaults when there is none. The checked flags on the shared GoodsKind objects hold
 * the category selection: the two adapters and their callbacks change them, and
 * filterSelectedKinds reads them. Confirm validates the input, then updates the existing row or
 * inserts a new one, and then notifies the listener.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BarcodeTitleAdapter;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.appinterface.OnTitleSelectCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.GoodsKind;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBwConfigDialog extends BaseDialog {

    @BindView(R.id.value_name_barcode)
    EditText barcodeNameView;
    @BindView(R.id.value_type_barcode)
    Spinner barCodeTypeSpinner;
    @BindView(R.id.value_ip_barcode)
    EditText barcodeIPView;
    @BindView(R.id.checkbox_all_barcode)
    TextView barcodeAllView;
    @BindView(R.id.checkbox_self_barcode)
    TextView barcodeSelfView;
    @BindView(R.id.cancel_ps)
    TextView cancelView;
    @BindView(R.id.ok_ps)
    TextView confirmView;

    @BindView(R.id.recyclerView_title_first)
    RecyclerView bigRecyclerView; // 大分类recyclerView
    @BindView(R.id.recyclerView_title_second)
    RecyclerView smallRecyclerView; // 小分类recyclerView
    /**
     * Adapter for the big-kind grid, recreated each time showBigKind runs; the small-list
     * callbacks call notifyDataSetChanged on it after changing a parent's checked flag.
     */
    private BarcodeTitleAdapter adapter;
    /**
     * Replaced on every showSecKinds call, so it always holds only the children of the big kind
     * shown last.
     */
    private BarcodeTitleAdapter smallAdapter;
    private OnConfirmListener onConfirmListener;
    /**
     * Both lists stay null until loadGKs succeeds; code that reads them checks for null first.
     */
    private List<GoodsKind> bigGK;
    private List<GoodsKind> smallGK;
    /**
     * Non-null means edit mode. It is read when the load finishes and again on confirm, so it
     * should be set before the dialog is shown.
     */
    private BwConfig oldBwConfig;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOldBwConfig(BwConfig oldBwConfig) {
        this.oldBwConfig = oldBwConfig;
    }

    public AddBwConfigDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public AddBwConfigDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AddBwConfigDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard from appearing when the dialog opens; the touch listeners below
        // clear the flag so touching a text field can bring the keyboard up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_add_barcode_config);
        ButterKnife.bind(this);
        // The spinner position is what gets stored as the type, so the order of this string array
        // fixes the meaning of stored type values.
        barCodeTypeSpinner.setAdapter(new SpinnerArrayAdapter(getContext(), getContext().getResources().getStringArray(R.array.bar_devices)));
        barcodeNameView.setOnTouchListener((v, event) -> {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Returning false leaves the touch unconsumed, so the EditText still gets focus and
            // places the cursor normally.
            return false;
        });

        barcodeIPView.setOnTouchListener((v, event) -> {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return false;
        });
        // Async; the form is filled later in the load callback, not here.
        loadGKs();
    }

    @OnClick(R.id.checkbox_all_barcode)
    public void clickAll() {
        selectCategoryAll();
    }

    @OnClick(R.id.checkbox_self_barcode)
    public void clickSelf() {
        selectCategorySelf();
    }

    private void selectCategoryAll() {
        // The selected state of barcodeAllView is the flag that save and update read to choose
        // between "all" and the JSON scope.
        barcodeAllView.setSelected(true);
        barcodeSelfView.setSelected(false);
        barcodeSelfView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        barcodeAllView.setBackgroundResource(R.drawable.bg_select);
        bigRecyclerView.setVisibility(View.GONE);
        smallRecyclerView.setVisibility(View.GONE);
    }

    private void selectCategorySelf() {
        barcodeAllView.setSelected(false);
        barcodeSelfView.setSelected(true);
        barcodeAllView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        barcodeSelfView.setBackgroundResource(R.drawable.bg_select);
        bigRecyclerView.setVisibility(View.VISIBLE);
        smallRecyclerView.setVisibility(View.VISIBLE);

        // Rebuilds the big-kind grid on each switch to this mode, which keeps the checked flags
        // already set on the GoodsKind objects.
        showBigKind();
    }

    /**
     * Overrides the base cancel so the cancel button only dismisses, without saving anything.
     */
    @Override
    @OnClick(R.id.cancel_ps)
    public void cancel() {
        this.dismiss();
    }

    @OnClick(R.id.ok_ps)
    public void confirm() {
        String barcodeName = barcodeNameView.getText().toString().trim();
        if (TextUtils.isEmpty(barcodeName)) {
            DialogShowManager.show("\u6761\u7801\u79e4\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", getContext());
            return;
        }

        String ipAddress = barcodeIPView.getText().toString().trim();
        String ip = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
        if (!ipAddress.matches(ip)) {
            DialogShowManager.show("\u6761\u7801\u79e4IP\u5730\u5740\u9519\u8bef", getContext());
            return;
        }

        // Edit mode changes oldBwConfig in place and updates it by id; otherwise a new row is
        // inserted.
        if (null != this.oldBwConfig) {
            updateConfigInfo(barcodeName, ipAddress);
        } else {
            saveConfigInfo(barcodeName, ipAddress);
        }

        // Runs after the save; the dialog does not dismiss itself here.
        if (null != onConfirmListener) {
            onConfirmListener.onConfirm();
        }
    }

    public interface OnConfirmListener{
        void onConfirm();
    }

    private void updateConfigInfo(String barcodeName, String ipAddress){
        // The type is stored as the spinner index in string form, e.g. index 2 becomes "2", which
        // loadGKs parses back with Integer.parseInt.
        int position = barCodeTypeSpinner.getSelectedItemPosition();
        LogUtil.D("type: " + position);
        oldBwConfig.setName(barcodeName);
        oldBwConfig.setType(String.valueOf(position));
        oldBwConfig.setIp(ipAddress);
        // The literal "all" is the marker that loadGKs checks for when it restores the scope.
        if (barcodeAllView.isSelected()){
            oldBwConfig.setCategory("all");
        }else {
            oldBwConfig.setCategory(filterSelectedKinds());
        }

        BarcodeWeighterDb barcodeWeighterDb = new BarcodeWeighterDb(ApplicationUtil.getApp());
        barcodeWeighterDb.updateById(oldBwConfig);
    }

    private void saveConfigInfo(String barcodeName, String ipAddress){
        int type_value = barCodeTypeSpinner.getSelectedItemPosition();
        String type = String.valueOf(type_value);
        LogUtil.D("type: " + type);
        BwConfig bwConfig = new BwConfig();
        bwConfig.setName(barcodeName);
        bwConfig.setType(type);
        bwConfig.setIp(ipAddress);
        if (barcodeAllView.isSelected()){
            bwConfig.setCategory("all");
        }else {
            bwConfig.setCategory(filterSelectedKinds());
        }
        BarcodeWeighterDb barcodeWeighterDb = new BarcodeWeighterDb(ApplicationUtil.getApp());
        barcodeWeighterDb.insert(bwConfig);
    }

    public void invisiableSelfView(){
        if (null != barcodeSelfView){
            barcodeSelfView.setVisibility(View.GONE);
        }
    }

    /**
     * kindType: "{big_kind: 1,2,3, big_name: 水果, small_kind: 1,2,3}"
     */
    private String filterSelectedKinds(){
        // Returns null when the kinds are not loaded or there are none, so the stored category is
        // then null rather than JSON.
        if(null == bigGK || bigGK.isEmpty()){
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder tempBuilder = new StringBuilder();
        // Every checked id and name is followed by a comma, so checked ids 3 and 7 give "3,7,"
        // with the trailing comma kept.
        for (GoodsKind big : bigGK){
            if (big.isChecked()){
                stringBuilder.append(big.getId());
                stringBuilder.append(",");

                tempBuilder.append(big.getCat_name());
                tempBuilder.append(",");
            }
        }
        try {
            jsonObject.put("big_kind", stringBuilder.toString());
            jsonObject.put("big_name", tempBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Reuses the builder for the small ids, which needs the big ids already copied into the
        // JSON above.
        stringBuilder.setLength(0);
        // Walks all small kinds, not just the children of the big kind on screen, so checks made
        // under other parents are kept; a null list counts as empty.
        for (GoodsKind small : null == smallGK ? new ArrayList<GoodsKind>() : smallGK){
            if (small.isChecked()){
                stringBuilder.append(small.getId());
                stringBuilder.append(",");
            }
        }

        try {
            jsonObject.put("small_kind", stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        LogUtil.I("json : " + json);
        return json;
    }

    private void loadGKs(){
        // The first lambda runs the two database queries and returns both lists as one pair; the
        // callback below then receives them.
        new CtrlTask<>(() -> {
            GoodsKindDB goodsKindDB = new GoodsKindDB(ApplicationUtil.getApp());
            List<GoodsKind> bigKinds = goodsKindDB.selectBigKindData();
            List<GoodsKind> smallKinds = goodsKindDB.selectSmallKindData();
            return CtrlResult.createSuccessResult(new Pair<>(bigKinds, smallKinds));
        }, new CtrlTask.ICtrlResp<Pair<List<GoodsKind>, List<GoodsKind>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<GoodsKind>, List<GoodsKind>>> result) {
                bigGK = result.getData().first;
                smallGK = result.getData().second;

                if (null != oldBwConfig){
                    barcodeNameView.setText(oldBwConfig.getName());
                    // Puts the cursor after the restored name.
                    barcodeNameView.setSelection(oldBwConfig.getName().length());
                    // Converts the stored index string back to a spinner position; it must be a
                    // valid index in bar_devices.
                    barCodeTypeSpinner.setSelection(Integer.parseInt(oldBwConfig.getType()));
                    barcodeIPView.setText(oldBwConfig.getIp());

                    if ("all".equals(oldBwConfig.getCategory())){
                        selectCategoryAll();
                    }else {
                        String jsonStr = oldBwConfig.getCategory();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // getString throws if the key is missing, which skips all later
                            // restores in this try block, but selectCategorySelf below still runs.
                            String big_kinds = jsonObject.getString("big_kind");
                            if (null != big_kinds && !big_kinds.isEmpty()){
                                // Java's split drops trailing empty strings, so "3,7," gives
                                // ["3","7"], which is matched against each id turned into a
                                // string.
                                List<String> list = Arrays.asList(big_kinds.split(","));
                                for (GoodsKind big : bigGK){
                                    if (list.contains(String.valueOf(big.getId()))){
                                        big.setChecked(true);
                                    }
                                }
                            }
                            String small_kinds = jsonObject.getString("small_kind");
                            if (null != small_kinds && !small_kinds.isEmpty()){
                                List<String> list = Arrays.asList(small_kinds.split(","));
                                for (GoodsKind small : smallGK){
                                    if (list.contains(String.valueOf(small.getId()))){
                                        small.setChecked(true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Called after the checked flags are restored so the adapters built in
                        // showBigKind show them.
                        selectCategorySelf();
                    }
                }else {
                    // New config: first device type and the "all" scope.
                    barCodeTypeSpinner.setSelection(0, true);
                    selectCategoryAll();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<GoodsKind>, List<GoodsKind>>> result) {

            }
        }).exec();
    }

    private void showBigKind(){
        if (null == bigGK || bigGK.isEmpty()){
            return;
        }

        LogUtil.D("big kinds size : " + bigGK.size());

        adapter = new BarcodeTitleAdapter();
        adapter.setSecMode(false);
        bigRecyclerView.setAdapter(adapter);
        // Big kinds are laid out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        bigRecyclerView.setLayoutManager(gridLayoutManager);

        adapter.setDataSet(bigGK);
        // Tapping a big kind shows its children; its select-all and unselect-all actions check or
        // uncheck every child.
        adapter.setOnTitleSelectCallback(new OnTitleSelectCallback() {
            @Override
            public void onSelect(GoodsKind goodsKind) {
                showSecKinds(goodsKind);
            }

            @Override
            public void onSelectAll(GoodsKind goodsKind) {
                optSmallKinds(goodsKind, true);
            }

            @Override
            public void onUnSelectAll(GoodsKind goodsKind) {
                optSmallKinds(goodsKind, false);
            }
        });

        // Shows the children of the first big kind at first.
        showSecKinds(bigGK.get(0));
    }

    private void showSecKinds(GoodsKind bigKinds){
        if (null == smallGK || smallGK.isEmpty()){
            return;
        }
        List<GoodsKind> smallKinds = new ArrayList<>();
        for (GoodsKind kind : smallGK){
            // parent_id is a string compared with the id's string form, e.g. a big kind with id 5
            // matches children whose parent_id is "5".
            if (String.valueOf(bigKinds.getId()).equals(kind.getParent_id())){
                smallKinds.add(kind);
            }
        }

        // Hides the small list when this big kind has no children, so the last kind's children do
        // not stay visible.
        if (smallKinds.isEmpty()){
            smallRecyclerView.setVisibility(View.GONE);
            return;
        }

        smallRecyclerView.setVisibility(View.VISIBLE);

        smallAdapter = new BarcodeTitleAdapter();
        smallAdapter.setSecMode(true);
        smallRecyclerView.setAdapter(smallAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        smallRecyclerView.setLayoutManager(linearLayoutManager);
        smallAdapter.setDataSet(smallKinds);
        // Binds the callbacks to this parent and this child list, since each new adapter needs its
        // own.
        observableSmallKindsChange(bigKinds, smallKinds);
    }

    private void observableSmallKindsChange(GoodsKind bigKind, List<GoodsKind> smallKinds){
        if(null != smallAdapter){
            smallAdapter.setOnTitleSelectCallback(new OnTitleSelectCallback() {
                @Override
                public void onSelect(GoodsKind goodsKind) {

                }

                @Override
                public void onSelectAll(GoodsKind goodsKind) {
                    // Checking any child also checks its parent when it is unchecked, and
                    // refreshes the grid to show it.
                    if(null != bigKind && !bigKind.isChecked()){
                        bigKind.setChecked(true);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onUnSelectAll(GoodsKind goodsKind) {
                    // The parent is unchecked only once none of its children shown here remains
                    // checked.
                    boolean hasSelect = false;
                    for (GoodsKind small : smallKinds){
                        if (small.isChecked()){
                            hasSelect = true;
                            break;
                        }
                    }
                    if(!hasSelect && bigKind.isChecked()){
                        bigKind.setChecked(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Sets every child of the given big kind to choose, whether or not those children are on
     * screen now.
     */
    private void optSmallKinds(GoodsKind goodsKind, boolean choose){
        if (null == smallGK || smallGK.isEmpty()){
            return;
        }
        List<GoodsKind> smallKinds = new ArrayList<>();
        for (GoodsKind kind : smallGK){
            if (String.valueOf(goodsKind.getId()).equals(kind.getParent_id())){
                smallKinds.add(kind);
            }
        }

        if (smallKinds.isEmpty()){
            return;
        }

        // A list holding a single null entry is treated as no children.
        if (smallKinds.size() == 1 && null == smallKinds.get(0)){
            LogUtil.D("no small kinds");
            return;
        }

        for (GoodsKind small : smallKinds){
            small.setChecked(choose);
        }

        // Only the current small adapter is refreshed; children of other parents show their new
        // state the next time showSecKinds builds a list for them.
        if (null != smallAdapter){
            smallAdapter.notifyDataSetChanged();
        }
    }
}
