/*
 * Adapts a string array to a spinner with caller-chosen dropdown layout and two style flags:
 * withoutStroke for a borderless closed view and noWhite for a non-white variant. The shorter
 * constructors chain into the five-argument one, defaulting to a stroked style, the spinner_item
 * dropdown and white colours. If setSpinner was called, each getView call resizes that Spinner to
 * a width picked from the selected text's length.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obberia.cpos.R;
import com.obberia.util.LanguageUtils;

public class SpinnerArrayCashAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final boolean mWithoutStroke;
    /**
     * A dropdown layout must contain the linearlayout and text1 ids, since getDropDownView looks
     * both up without a check.
     */
    private final int mDropDownViewResource;
    private final boolean bNoWhite;
    private final String[] mStringArray;
    /**
     * Optional. While it is null, getView leaves the spinner's width alone.
     */
    private Spinner mSpinner;

    public void setSpinner(Spinner spinner) {
        mSpinner = spinner;
    }

    public SpinnerArrayCashAdapter(@NonNull Context context, String[] stringArray) {
        this(context, stringArray, false);
    }

    public SpinnerArrayCashAdapter(@NonNull Context context, String[] stringArray, boolean withoutStroke) {
        this(context, stringArray, withoutStroke, R.layout.spinner_item, false);
    }

    public SpinnerArrayCashAdapter(@NonNull Context context, String[] stringArray, int dropdownviewres) {
        this(context, stringArray, false, dropdownviewres, false);
    }

    public SpinnerArrayCashAdapter(@NonNull Context context, String[] stringArray, boolean withoutStroke, int dropdownviewres) {
        this(context, stringArray, withoutStroke, dropdownviewres, false);
    }

    /**
     * The superclass always receives spinner_item. Both views are inflated here, so the dropdown
     * resource only matters in getDropDownView.
     */
    public SpinnerArrayCashAdapter(@NonNull Context context, String[] stringArray, boolean withoutStroke, int dropdownviewres, boolean noWhite) {
        super(context, R.layout.spinner_item, stringArray);
        this.mContext = context;
        this.mStringArray = stringArray;
        this.mWithoutStroke = withoutStroke;
        this.mDropDownViewResource = dropdownviewres;
        this.bNoWhite = noWhite;
    }

    /**
     * getDropDownView ：设置每一项样式
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mDropDownViewResource, parent, false);
        }
        LinearLayout linearLayout = convertView.findViewById(R.id.linearlayout);
        // noWhite switches the dropdown row to the non-white background, and at 545 also to the
        // non-white text colour.
        if (bNoWhite) {
            linearLayout.setBackgroundResource(R.drawable.bg_spinner_item_no_white);
        } else {
            linearLayout.setBackgroundResource(R.drawable.bg_spinner_item);
        }
        TextView tvName = convertView.findViewById(R.id.text1);
        tvName.setPadding(10, 0, 0, 0);
        tvName.setText(mStringArray[position]);
        // Without noWhite the text colour is not set at all, so it comes from the layout.
        if (bNoWhite) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_edit_no_white));
        }

        return convertView;

    }

    /**
     * getView ：设置选中项样式
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mSpinner != null) {
            // 按选中文字长度调整下拉框宽度
            int length = mStringArray[position].length();
            // This holds a dimension resource id, not pixels, and is converted to pixels at 582.
            int width;
            switch (length) {
                case 2:
                    width = R.dimen.dp_68;
                    break;
                case 3:
                    width = R.dimen.dp_96;
                    break;
                case 6:
                    width = R.dimen.dp_128;
                    break;
                default:
                    width = LanguageUtils.isEn() ? R.dimen.dp_168 : R.dimen.dp_112;
                    break;
            }
            // The spinner must already have layout params, since the width is written into them
            // directly.
            ViewGroup.LayoutParams layoutParams = mSpinner.getLayoutParams();
            layoutParams.width = getContext().getResources().getDimensionPixelSize(width);
            mSpinner.setLayoutParams(layoutParams);
        }
        // The closed view always uses spinner_item, whatever dropdown layout was given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, parent, false);
        }

        LinearLayout linearLayout = convertView.findViewById(R.id.linearlayout);
        // 现金设置里面使用的样式
        if (mWithoutStroke) {
            // noWhite only matters in the borderless style. The stroked style at 595 uses the same
            // background either way.
            if (bNoWhite) linearLayout.setBackgroundResource(R.drawable.bg_spinner_list_stroke_cash_settings_without_stroke_no_white);
            else linearLayout.setBackgroundResource(R.drawable.bg_spinner_list_stroke_cash_settings_without_stroke);
        } else {
            linearLayout.setBackgroundResource(R.drawable.bg_spinner_list_stroke_cash_settings);
        }
        TextView tvName = convertView.findViewById(R.id.text1);
        View view = convertView.findViewById((R.id.view1));
        tvName.setPadding(10, 0, 0, 0);
        tvName.setText(mStringArray[position]);
        if (bNoWhite) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_edit_no_white));
        }
        // view1 is hidden in the closed view on every call.
        view.setVisibility(View.GONE);

        return convertView;
    }
}
