/*
 * Asks two yes/no questions, upload and refund, each answered through a small SpinnerPopWindow
 * opened by tapping its text. Both start showing the "no" option with their flags false. The
 * caller attaches its OK handler and, when OK is pressed, reads isUpload and isRefund.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.library.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSearchDialog extends BaseDialog {

	private TextView uploadView;
	private TextView refundView;
	private TextView cancelView;
	private TextView okView;
	/**
	 * Both flags default to false, matching the "no" text shown at index 1.
	 */
	private boolean isRefund;
	private boolean isUpload;

	public AdvancedSearchDialog(Context context) {
		this(context, R.style.Transparent);

	}

	public AdvancedSearchDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_advanced_search);
		uploadView = findViewById(R.id.upload_value_advanced_search);
		refundView = findViewById(R.id.refund_value_advanced_search);
		cancelView = findViewById(R.id.cancel_advance_search);
		okView = findViewById(R.id.ok_advanced_search);
		cancelView.setOnClickListener(v -> dismiss());
		setOkView(okView);
		// Order matters: index 0 is "yes" and index 1 is "no", and the click handler turns
		// position 0 into true.
		final List<String> optionsUpload = new ArrayList<>(2);
		optionsUpload.add(getContext().getString(R.string.yes_yes));
		optionsUpload.add(getContext().getString(R.string.deny_deny));
		uploadView.setText(optionsUpload.get(1));
		uploadView.setOnClickListener(v -> {
			// A fresh popup is built on every tap of the upload text.
			SpinnerPopWindow popWindow = new SpinnerPopWindow<>(getContext(), optionsUpload, ConvertUtils.dp2px(80.0F));
			popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					uploadView.setText(optionsUpload.get(position));
					popWindow.dismiss();
					// Picking the second entry gives position 1, so isUpload becomes false.
					isUpload = position == 0;
				}
			});
			popWindow.show(uploadView);
		});
		final List<String> optionsRefund = new ArrayList<>(2);
		optionsRefund.add(getContext().getString(R.string.yes_yes));
		optionsRefund.add(getContext().getString(R.string.deny_deny));
		refundView.setText(optionsRefund.get(1));
		refundView.setOnClickListener(v -> {
			SpinnerPopWindow popWindow = new SpinnerPopWindow<>(getContext(), optionsRefund, ConvertUtils.dp2px(80.0F));
			popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					refundView.setText(optionsRefund.get(position));
					popWindow.dismiss();
					// Same rule as upload: only position 0, "yes", sets isRefund to true.
					isRefund = position == 0;
				}
			});
			popWindow.show(refundView);
		});
	}

	/**
	 * okView exists only after onCreate, so call this once the dialog has been created.
	 */
	public void setOnOkClick(View.OnClickListener onClickListener) {
		okView.setOnClickListener(onClickListener);
	}

	public boolean isRefund() {
		return isRefund;
	}

	public boolean isUpload() {
		return isUpload;
	}

}
