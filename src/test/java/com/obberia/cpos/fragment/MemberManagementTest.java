package com.obberia.cpos.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.EditMemberJifenDialog;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.testing.FrontOfHouse;
import com.obberia.testing.LocalApi;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 26: member management (member page -> record list -> member info -> points adjustment).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberManagementTest {
    static final String MEMBER = "{\"id\":\"77\",\"vipName\":\"Lina\",\"vipCode\":\"M77\",\"phone\":\"13800000077\",\"vipStore\":12.5,\"remainingScore\":30}";
    static final String MEMBER_AFTER = "{\"id\":\"77\",\"vipName\":\"Lina\",\"vipCode\":\"M77\",\"phone\":\"13800000077\",\"vipStore\":12.5,\"remainingScore\":50}";

    @Test
    public void pointsOfAListedMemberAreAdjusted() throws Exception {
        FrontOfHouse.login(129, 113);
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication())) {
            api.answer("qryVipList", "{\"isSuccess\":true,\"jsonMap\":{\"total\":1,\"rows\":[" + MEMBER + "]}}");
            api.answer("findVipForPos", "{\"isSuccess\":true,\"data\":" + MEMBER + "}");
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            FrontOfHouse.settle();
            Ui.tap(main.findViewById(R.id.tv_member));
            assertTrue(FrontOfHouse.until(() -> top(main) instanceof MemberFragment && top(main).getView() != null));
            GridView menu = top(main).getView().findViewById(R.id.gridView_member);
            Ui.tapItem(menu, 0);
            assertTrue(FrontOfHouse.until(() -> top(main) instanceof MemberRecordFragment && top(main).getView() != null
                    && ((TextView) top(main).getView().findViewById(R.id.textView_member_message)).getText().toString().contains("1")));
            View page = top(main).getView();
            Ui.tap(page.findViewById(R.id.btn_record_modify));
            assertTrue(FrontOfHouse.until(() -> ShadowDialog.getLatestDialog() instanceof MemberInfoDialog));
            Dialog info = ShadowDialog.getLatestDialog();
            assertTrue(api.request("findVipForPos").contains("\"code\":\"M77\""));
            Ui.tap(info.findViewById(R.id.bonous_change_mem_info));
            Dialog points = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(points), points instanceof EditMemberJifenDialog);
            ((TextView) points.findViewById(R.id.editText_member_jifen)).setText("20");
            Ui.tap(points.findViewById(R.id.btn_jifen_give));
            api.answer("addVipScore", "{\"isSuccess\":true}");
            api.answer("/o2o/qryVipById", "{\"isSuccess\":true,\"data\":" + MEMBER_AFTER + "}");
            Ui.tap(points.findViewById(R.id.btn_sure));
            TextView bonus = info.findViewById(R.id.bonos_mem_info);
            assertTrue(bonus.getText().toString(), FrontOfHouse.until(() -> bonus.getText().toString().contains("50")));
            String add = api.request("addVipScore");
            assertTrue(add, add.contains("\"vipId\":\"77\"") && add.contains("\"bookType\":\"3\"") && add.contains("\"amount\":\"20.0\""));
        }
    }

    static Fragment top(PosMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }
}
