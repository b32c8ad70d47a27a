/*
 * Lets the user pick how many product columns to show (2 to 7) and a product font size (12 to 30)
 * from two pop-up lists. onCreate seeds both choices from the string returned by BaseUtil.getCols,
 * read as "columnIndex,sizeIndex", or else from the auto-fit column count and size 20. Each pick
 * updates both the chosen text and its list index, which the getters expose. setAutoFitColumns and
 * setBigMode only take effect if called before the dialog is created, and setOnOkClick only after.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnsDialog extends BaseDialog {


    private TextView columnView;//商品显示列数
    private TextView fontSizeView;//商品字体

    private TextView okView;
    private TextView cancelView;

    /**
     * Column count to preselect when nothing is saved; matched by its text against the "2" to "7"
     * list.
     */
    private int autoFitColumns;
    private boolean bigMode;
    /**
     * cPos and sPos are indexes into the column and size lists, not the values themselves.
     */
    private int cPos;
    private int sPos;

    private String selectedColumn;
    private String selectedSize;

    public ColumnsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ColumnsDialog(Context context) {
        this(context, R.style.Transparent);
    }


    protected ColumnsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * 大屏列数自适应
     */
    public void setAutoFitColumns(int autoFitColumns) {
        this.autoFitColumns = autoFitColumns;
    }

    public void setBigMode(boolean bigMode) {
        this.bigMode = bigMode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_column_change);
        columnView = findViewById(R.id.columns_dialog);
        fontSizeView = findViewById(R.id.v_font_size);
        okView = findViewById(R.id.ok_column_dialog);
        cancelView = findViewById(R.id.cancel_column_dialog);
        ViewGroup layoutColumns = findViewById(R.id.layout_columns);
        // In big mode the column row is hidden and only the font size stays editable; the flag is
        // read only here.
        if (bigMode) {
            layoutColumns.setVisibility(View.GONE);
        }

        List<String> columnList = new ArrayList<>();
        // Index i holds i + 2, giving "2" to "7".
        for (int i = 0; i < 6; i++) {
            columnList.add(String.valueOf(i + 2));
        }

        List<String> sizeList = new ArrayList<>();
        // 19 entries, index i holding i + 12.
        for (int i = 12; i <= 30; i++) {
            sizeList.add(String.valueOf(i));
        }

        String stringBuilder = BaseUtil.getCols();
        LogUtil.D("index:" + stringBuilder);

        // If autoFitColumns is outside 2 to 7 (e.g. the default 0), no entry matches:
        // selectedColumn stays null, cPos stays 0 and the view keeps its layout text.
        if (TextUtils.isEmpty(stringBuilder)) {
            for (int i = 0, j = columnList.size(); i < j; i++) {
                if (columnList.get(i).equals(String.valueOf(autoFitColumns))) {
                    columnView.setText(columnList.get(i));
                    selectedColumn = columnList.get(i);
                    cPos = i;
                    break;
                }
            }

            selectedSize = String.valueOf(20);
            fontSizeView.setText(selectedSize);
            // Index of "20" in sizeList, since 20 - 12 = 8.
            sPos = 8;
        } else {

            String[] split = stringBuilder.split(",");
            // Example: a saved "1,4" selects column "3" and size "16".
            int cPosition = Integer.parseInt(String.valueOf(split[0]));
            int sPosition = Integer.parseInt(String.valueOf(split[1]));

            // An out-of-range column index falls back to index 2, that is "4" columns.
            if (cPosition >= columnList.size()) {
                cPosition = 2;
            }

            selectedColumn = columnList.get(cPosition);
            selectedSize = sizeList.get(sPosition);
            columnView.setText(selectedColumn);
            fontSizeView.setText(selectedSize);
            cPos = cPosition;
            sPos = sPosition;
        }

        // 每行网格数，适应自适应列数
        columnView.setOnClickListener(view -> {
            // A new pop-up, 120dp converted to pixels, is built on each click; picking an entry
            // stores both its text and its index.
            final SpinnerPopWindow columnPop = new SpinnerPopWindow(getContext(), columnList, ConvertUtils.dp2px(120.0F));
            columnPop.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String column = columnList.get(position);
                    selectedColumn = column;
                    columnView.setText(column);
                    cPos = position;
                    columnPop.dismiss();
                }
            });
            columnPop.show(columnView);
        });

        fontSizeView.setOnClickListener(view -> {
            final SpinnerPopWindow fontPop = new SpinnerPopWindow(getContext(), sizeList, ConvertUtils.dp2px(120.0F));
            fontPop.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String fontSize = sizeList.get(position);
                    fontSizeView.setText(fontSize);
                    selectedSize = fontSize;
                    sPos = position;
                    fontPop.dismiss();
                }
            });
            fontPop.show(fontSizeView);
        });

        cancelView.setOnClickListener(v -> dismiss());
    }

    public void setOnOkClick(View.OnClickListener l) {
        // Before onCreate okView is null and the listener is silently dropped, so call this after
        // show().
        if (okView == null) {
            return;
        }
        okView.setOnClickListener(l);
    }

    public String getSelectedColumn() {
        return selectedColumn;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public int getcPos() {
        return cPos;
    }

    public int getsPos() {
        return sPos;
    }
}
