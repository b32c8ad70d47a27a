/*
 * A dialog that lists a member's once-card items with check boxes and returns the JSON entries for
 * the checked rows. setHsjOnceCardBean must be called before the dialog is shown, because onCreate
 * builds the adapter from it. setArray supplies a JSONArray whose index i must describe the same
 * item as row i of the bean data, since getCheckItem pairs them by position. The select-all and
 * select-none buttons flip every row's check flag and hand the bean back to the adapter.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.HsjOnceCardAdapter;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HsjOnceCardBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HsjOnceCardDialog extends Dialog {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_giveinfo_ls)
    ListView dialogGiveinfoLs;
    @BindView(R.id.layout_member_info)
    LinearLayout layoutMemberInfo;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private HsjOnceCardBean hsjOnceCardBean;
    private HsjOnceCardAdapter hsjOnceCardAdapter;
    private JSONArray array;

    public void setCur(HaveChooseCashingMessage cur) {
        this.cur = cur;
    }

    private HaveChooseCashingMessage cur;

    public HsjOnceCardDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public HsjOnceCardDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_oncecard_hsj);
        // Assigns the @BindView fields; until this runs, btnClose and btnOk are null, so
        // setCloseOnClick and setOkOnClick only work after the dialog is shown.
        ButterKnife.bind(this);
        hsjOnceCardAdapter = new HsjOnceCardAdapter(getContext(), hsjOnceCardBean);
        dialogGiveinfoLs.setAdapter(hsjOnceCardAdapter);
    }

    public void setHsjOnceCardBean(HsjOnceCardBean hsjOnceCardBean) {
        this.hsjOnceCardBean = hsjOnceCardBean;
    }

    public void setCloseOnClick(View.OnClickListener closeOnClick){
        btnClose.setOnClickListener(closeOnClick);
    }

    public void setOkOnClick(View.OnClickListener okOnClick){
        btnOk.setOnClickListener(okOnClick);
    }

    public JSONArray getArray() {
        return array;
    }

    public void setArray(JSONArray array) {
        this.array = array;
    }

    /**
     * Returns null if the dialog was never created. Otherwise it walks the adapter's rows and
     * copies array[i] for every checked row i. Example: rows 0 and 2 checked give a two-element
     * array holding array[0] and array[2]. An entry that cannot be read as a JSONObject is logged
     * and skipped, and with no rows checked the result is empty.
     */
    public JSONArray getCheckItem() {
        if (hsjOnceCardAdapter == null) {
            return null;
        }
        JSONArray itemArray = new JSONArray();
        HsjOnceCardBean hsjOnceCardBeans = hsjOnceCardAdapter.getHsjOnceCardBeans();
        List<HsjOnceCardBean.DataBean> data = hsjOnceCardBeans.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()) {
                try {
                    itemArray.put(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return itemArray;
    }

    @OnClick({R.id.btn_all, R.id.btn_no_all})
    void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_all:
                HsjOnceCardBean hsjOnceCardBeans = hsjOnceCardAdapter.getHsjOnceCardBeans();
                List<HsjOnceCardBean.DataBean> data = hsjOnceCardBeans.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setCheck(true);
                }
                // The same bean whose flags were just changed is passed back, which gives the
                // adapter the chance to redraw the check boxes.
                hsjOnceCardAdapter.setHsjOnceCardBeans(hsjOnceCardBeans);
                break;
            case R.id.btn_no_all:
                HsjOnceCardBean hsjOnceCardBeans1 = hsjOnceCardAdapter.getHsjOnceCardBeans();
                List<HsjOnceCardBean.DataBean> data1 = hsjOnceCardBeans1.getData();
                for (int i = 0; i < data1.size(); i++) {
                    data1.get(i).setCheck(false);
                }
                hsjOnceCardAdapter.setHsjOnceCardBeans(hsjOnceCardBeans1);
                break;
        }
    }

}
