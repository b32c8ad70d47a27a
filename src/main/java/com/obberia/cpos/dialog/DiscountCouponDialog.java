/*
 * Shows a list of trade-gift detail entries in a RecyclerView with one button that closes the
 * dialog. Set the list through setDetailsDTOS before the first show. onCreate hands it to the
 * adapter only once, so a later call only replaces the field.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.TradeGiftBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.TradeGiftBeanAdapter;
import com.obberia.cpos.base.BaseDialog;

import java.util.List;

public class DiscountCouponDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private Button btnOk;
    private TradeGiftBeanAdapter mAdapter;
    /**
     * Read only in onCreate; changing it afterwards does not update the list on screen.
     */
    private List<TradeGiftBean.DataDTO.MemberPromotionDTO.DetailsDTO> detailsDTOS;

    public void setDetailsDTOS(List<TradeGiftBean.DataDTO.MemberPromotionDTO.DetailsDTO> detailsDTOS) {
        this.detailsDTOS = detailsDTOS;
    }

    public DiscountCouponDialog(Context context) {
        // Uses the clear_dialog style by default.
        this(context, R.style.clear_dialog);
    }

    public DiscountCouponDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content is set. Because the window stays focusable, this flag makes it
        // act as if it does not need the input method, so it can sit over the soft keyboard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.layout_discount_coupon);
        btnOk=findViewById(R.id.btn_guqing_br);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog and reports nothing back to the caller.
                DiscountCouponDialog.this.dismiss();
            }
        });
        setOkView(btnOk);
        mRecyclerView = this.findViewById(R.id.rcv_ticket);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // These offsets are raw pixels, not dp: 5px on every side, so neighbouring items
                // end up 10px apart and the real spacing shrinks on denser screens.
                outRect.set(5, 5, 5, 5);
            }
        });
        // Receives whatever detailsDTOS holds at this moment, which is null if setDetailsDTOS was
        // never called.
        mAdapter = new TradeGiftBeanAdapter(getContext(), detailsDTOS);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }
}
