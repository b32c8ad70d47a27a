/*
 * Shows a dialog from dialog_zuofei with an ok view and a cancel view. Cancel dismisses the dialog
 * by default, and callers attach the ok action, or replace the cancel action, through the setters
 * once onCreate has found the views.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obberia.cpos.R;

public class ZuoFeiDialog extends Dialog{

	private TextView okView,cancelView;
	public ZuoFeiDialog(Context context) {
		this(context,R.style.Transparent);
	}

	public ZuoFeiDialog(Context context, int themeResId) {
		
		super(context, themeResId);
	}

	protected ZuoFeiDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_zuofei);
		cancelView=(TextView) findViewById(R.id.cancel_ps);
		okView=(TextView) findViewById(R.id.ok_ps);
		cancelView.setOnClickListener(view -> dismiss());
	}
	

	/**
	 * okView is found in onCreate, so call this only after the dialog is created; until then the
	 * field is null.
	 */
	public void setOnClickOk(View.OnClickListener listener){
		okView.setOnClickListener(listener);
	}
	/**
	 * Replaces the default dismiss, so a listener passed here must dismiss the dialog itself if it
	 * should close.
	 */
	public void setOnClickCancel(View.OnClickListener listener){
		cancelView.setOnClickListener(listener);
	}

}
