/*
 * Base for single-wheel pickers: subclasses fill the wheel in initWheel and supply a listener
 * through getListener, while this class handles the title, button texts and click wiring.
 * initViews calls initWheel first, then fetches and caches the listener once, then lays out the
 * title and buttons from the base-class arguments. Confirm passes the wheel's selected text at
 * click time. Both buttons call the listener if it is present and then dismiss.
 */
package com.ellarex.facetoface.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.library.dialog.BaseDialogFragment;
import com.ellarex.library.widget.WheelView;

/**
 *    单个滚轮的选择对话框
 */
public abstract class OneWheelDialog extends BaseDialogFragment {
	public interface OnWheelButtonListener {

		void onConfirm(View view, String value);
		
		void onCancel(View view);
		
	}
	
	private OnWheelButtonListener listener;
	
	@Override
	protected int getLayoutId() {
		return R.layout.dialog_one_wheel;
	}

	@Override
	protected void initViews(View view) {
		TextView titleView = (TextView) view.findViewById(R.id.dialog_one_wheel_title);
		View dividerView = view.findViewById(R.id.dialog_one_wheel_divider);
		final WheelView wheelView = (WheelView) view.findViewById(R.id.dialog_one_wheelview);
		Button confirmButton = (Button) view.findViewById(R.id.dialog_one_wheel_sure);
		Button cancelButton = (Button) view.findViewById(R.id.dialog_one_wheel_cancel);

		initWheel(wheelView);
		// Read once here, so a subclass must have its listener ready before the views are built;
		// later changes to what getListener returns are not seen.
		this.listener = getListener();

		String dialogTitle = getDialogTitle();
		
		if(!TextUtils.isEmpty(dialogTitle)) {
			titleView.setText(dialogTitle);
			titleView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		}
		else {
			titleView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
		
		String positiveText = getPositiveText();
		if(!TextUtils.isEmpty(positiveText)) {
			confirmButton.setText(positiveText);
		}
		
		String negativeText = getNegativeText();
		if(!TextUtils.isEmpty(negativeText)) {
			cancelButton.setText(negativeText);
		}
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击确定
				if(listener != null) {
					listener.onConfirm(v, wheelView.getSelectedText());
				}
				
				dismiss();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onCancel(v);
				}
				
				dismiss();
			}
		});
	}

	/**
	 * Called before any other view setup, with the wheel from dialog_one_wheel.
	 */
	protected abstract void initWheel(WheelView wheel);

	protected abstract OnWheelButtonListener getListener();
}
