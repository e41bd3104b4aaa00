/*
 * Bottom-anchored picker dialog for a weight with one decimal, built like the temperature picker:
 * one wheel gives whole units from 2 to 180 and the other the tenth digit. The constructor runs
 * dialog setup, view lookup, list filling, scroll setup and listener hookup in that order, each
 * step using fields the one before set. show rounds the given float and turns it into wheel
 * indexes. Each wheel change recombines both stored strings and reports the value through
 * ValueChange, and the select button dismisses and passes the dialog to the ok listener.
 */
package com.peldadex.btcomlib.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.utils.DipUtil;
import com.peldadex.btcomlib.utils.NumUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.dialogs.TextTipDialog;
import com.peldadex.btcomlib.views.dialogs.picktime2.DatePickerView;

import java.util.ArrayList;

/** 体重选择对话框  */
public class WeightSelectDialog {
	private String TAG = "WeightSelectDialog";
	private ArrayList<String> wholeNumbers;
	private ArrayList<String> tenths;
	private DatePickerView year_pv;
	private DatePickerView month_pv;
	private LinearLayout date_root_ll;
	private TextView tv_cancle;
	private TextView tv_select;
	private Dialog pickerDialog;
	private Context mContext;
	private TextTipDialog.ICancelOkBtListener listener;
	/**
	 * Hold the strings last shown or selected on each wheel; both listeners read both, so a move
	 * on one wheel keeps the other's digit.
	 */
	private String myleft;
	private String myright;
	private ValueChange valueChange;
	private float selectF;

	public WeightSelectDialog(Context context) {
		this.mContext=context;
		initDialog();
		initView();
		initArrayList();
		executeScroll();
		addListener();
	}

	public void setBackgroundColor(int color) {
		if (date_root_ll != null) {
			date_root_ll.setBackgroundColor(color);
		}
	}

	private void addListener() {

		year_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
			@Override
			public void onSelect(String left) {
				LogUtils.i(TAG, "--year_pv--onSelect -- left = " + left);
				myleft = left;
				if (valueChange!=null) {
					// Example: left "65" and right "3" give 65 + 3 / 10 = 65.3 before rounding to
					// one decimal.
					float f = (float) (NumUtils.string2Int(myleft) + NumUtils.string2Int(myright) * 1.0 / 10);
					valueChange.change(NumUtils.numBaoLiuWei1(f));
				}
			}
		});

		month_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
			@Override
			public void onSelect(String right) {
				LogUtils.i(TAG, "--year_pv--onSelect -- right = " + right);
				myright = right;
				if (valueChange!=null) {
					// Mirrors the whole-number listener, so either wheel reports the combined
					// weight.
					float f = (float) (NumUtils.string2Int(myleft) + NumUtils.string2Int(myright) * 1.0 / 10);
					valueChange.change(NumUtils.numBaoLiuWei1(f));
				}
			}
		});
	}

	private void initArrayList() {
		wholeNumbers = new ArrayList<>();
		tenths = new ArrayList<>();
		// wholeNumbers holds 2 to 180, since i > 1; tenths holds the digits 0 to 9.
		for (int i = 0; i <= 180; i++) {
			if (i>1)
				wholeNumbers.add(i + "");
			if (i<10)
				tenths.add(i + "");
		}
		// 179 whole values and 10 tenths; each tenth's index equals its digit, which show relies
		// on when it selects fuNum directly.
		year_pv.setData(wholeNumbers);
		month_pv.setData(tenths);
	}


	public void show(float selecNum) {
		selectF = selecNum;
		float rounded = NumUtils.numBaoLiuWei1(selecNum);
		int intNum = (int) rounded;
		// Example: 65.28 rounds to 65.3, so (65.3 - 65) * 10 gives fuNum 3; 65.96 rounds to 66.0,
		// giving intNum 66 and fuNum 0.
		int fuNum = NumUtils.numBaoLiuWei0((rounded - intNum) * 10);
		myleft = intNum + "";
		myright = fuNum + "";
		// Subtracting 2 turns the weight into an index, because the wholeNumbers list starts at 2.
		// Example: 65 becomes index 63.
		year_pv.setSelected(intNum - 2);
		month_pv.setSelected(fuNum );
		pickerDialog.show();
	}

	private void initDialog() {
		if (pickerDialog == null) {
			pickerDialog = new Dialog(mContext, R.style.dialog_style);
			pickerDialog.setCancelable(true);
			pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pickerDialog.setContentView(R.layout.custom_weigh_picker);
			WindowManager.LayoutParams m = pickerDialog.getWindow().getAttributes();
			// Full window width with bottom gravity makes the dialog span the bottom edge of the
			// screen.
			m.gravity = Gravity.BOTTOM;
			m.width = DipUtil.getWindowWidth(pickerDialog.getContext());
			pickerDialog.getWindow().setAttributes(m);
		}
	}

	private void initView() {
		year_pv = pickerDialog.findViewById(R.id.year_pv);
		month_pv = pickerDialog.findViewById(R.id.month_pv);
		date_root_ll = pickerDialog.findViewById(R.id.date_root_ll);
		tv_cancle = pickerDialog.findViewById(R.id.tv_cancle);
		tv_select = pickerDialog.findViewById(R.id.tv_select);
		// Cancel only closes the dialog; select also calls the ok listener, which receives the
		// dialog rather than a value, so callers take the weight from ValueChange.
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != pickerDialog) {
					pickerDialog.dismiss();
				}
			}
		});

		tv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickerDialog.dismiss();
				if (null != listener) {
					listener.ok(pickerDialog);
				}
			}
		});
	}

	public void setListener(TextTipDialog.ICancelOkBtListener listener) {
		this.listener = listener;
	}

	public void setValueChange(ValueChange valueChange) {
		this.valueChange = valueChange;
	}

	private void executeScroll() {
		// Scrolling is enabled only for a wheel with more than one entry; both lists here always
		// have more.
		year_pv.setCanScroll(wholeNumbers.size() > 1);
		month_pv.setCanScroll(tenths.size() > 1);
	}

	public interface ValueChange {
		public void change(float value);
	}
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		if (pickerDialog != null) {
			pickerDialog.setOnDismissListener(onDismissListener);
		}
	}

	public interface ResultHandler {
		void handle(String time);
	}
}
