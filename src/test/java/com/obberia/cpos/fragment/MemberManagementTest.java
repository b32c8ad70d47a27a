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
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 26: member management (member page -> record list -> member info -> points adjustment).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberManagementTest {

    @Test
    public void pointsOfAListedMemberAreAdjusted() throws Exception {
        ShopFloor.fresh();
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.admin("member", "Lina", "13800000077", "--points", "30");
            pos.download();
            pos.logIn(129, 113);
            PosMainActivity main = pos.openTill();
            Ui.tap(main.findViewById(R.id.tv_member));
            RegisteredPos.until(() -> top(main) instanceof MemberFragment && top(main).getView() != null);
            Ui.tapItem(top(main).getView().findViewById(R.id.gridView_member), 0);
            RegisteredPos.until(() -> top(main) instanceof MemberRecordFragment && top(main).getView() != null
                    && ((TextView) top(main).getView().findViewById(R.id.textView_member_message)).getText().toString().contains("1"));
            View page = top(main).getView();
            Ui.tap(page.findViewById(R.id.btn_record_modify));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof MemberInfoDialog);
            Dialog info = ShadowDialog.getLatestDialog();
            TextView bonus = info.findViewById(R.id.bonos_mem_info);
            RegisteredPos.until(() -> bonus.getText().toString().contains("30"));

            Ui.tap(info.findViewById(R.id.bonous_change_mem_info));
            Dialog points = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(points), points instanceof EditMemberJifenDialog);
            ((TextView) points.findViewById(R.id.editText_member_jifen)).setText("20");
            Ui.tap(points.findViewById(R.id.btn_jifen_give));
            Ui.tap(points.findViewById(R.id.btn_sure));
            RegisteredPos.until(() -> bonus.getText().toString().contains("50"));
        }
    }

    static Fragment top(PosMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }
}
