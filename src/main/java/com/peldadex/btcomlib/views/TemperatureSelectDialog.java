/*
 * Bottom-anchored picker dialog for a temperature with one decimal: one wheel gives whole degrees,
 * the other the tenth digit. The constructor builds the dialog, finds its views, fills the wheels
 * for Celsius or Fahrenheit and hooks the listeners, in that order, since each step uses fields
 * the one before set. show seeds both wheels from a float. Every wheel change rebuilds the value
 * from the two stored strings and reports it through ValueChange, while the select button only
 * dismisses and calls the ok listener with the dialog.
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

/** 温度选择对话框  */
public class TemperatureSelectDialog {
	private String TAG = "TemperatureSelectDialog";
	private ArrayList<String> wholeNumbers;
	private ArrayList<String> tenths;
	private DatePickerView year_pv;
	private DatePickerView month_pv;
	private LinearLayout date_root_ll;
	private TextView month_text;
	private TextView tv_cancle;
	private TextView tv_select;
	private Dialog pickerDialog;
	private Context mContext;
	private TextTipDialog.ICancelOkBtListener listener;
	/**
	 * Last strings shown or selected on each wheel; both listeners combine both, and show sets
	 * them so a move on one wheel pairs with the other's shown digit.
	 */
	private String myleft;
	private String myright;
	private ValueChange valueChange;
	private float selectF;
	private boolean isSheshidu;

	public TemperatureSelectDialog(Context context, boolean isSheshiDu) {
		this.mContext=context;
		this.isSheshidu = isSheshiDu;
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
					// Example: left "36" and right "7" give 36 + 7 / 10 = 36.7, which
					// numBaoLiuWei1 then rounds to one decimal.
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
					// Same formula as the whole-degree wheel, so moving either wheel reports the
					// combined value.
					float f = (float) (NumUtils.string2Int(myleft) + NumUtils.string2Int(myright) * 1.0 / 10);
					valueChange.change(NumUtils.numBaoLiuWei1(f));
				}
			}
		});
	}

	private void initArrayList() {
		wholeNumbers = new ArrayList<>();
		tenths = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			tenths.add(i + "");
		}
		// Celsius gives 33 to 43 (11 entries) and Fahrenheit 91 to 111 (21 entries); the tenth
		// wheel holds 0 to 9, so its index equals its digit.
		if (isSheshidu){
			for (int i = 33; i < 44; i +=1) {
				wholeNumbers.add(i + "");
			}
		}else {
			for (int i = 91; i < 112; i +=1) {
				wholeNumbers.add(i + "");
			}
		}

		year_pv.setData(wholeNumbers);
		month_pv.setData(tenths);
	}


	public void show(float selecNum) {
		selectF = selecNum;
		// The whole part is taken after rounding to one decimal, so a decimal that rounds up carries
		// into it. Example: 36.75 gives intNum 36 and fuNum 8; 36.96 gives intNum 37 and fuNum 0.
		float rounded = NumUtils.numBaoLiuWei1(selecNum);
		int intNum = (int) rounded;
		int fuNum = NumUtils.numBaoLiuWei0((rounded - intNum) * 10);
		myleft = intNum + "";
		myright = fuNum + "";
		// The whole degrees become an index from the first entry (33 or 91), as the weight dialog
		// does from 2.
		year_pv.setSelected(intNum - (isSheshidu ? 33 : 91));
		month_pv.setSelected(fuNum );
		pickerDialog.show();
	}

	private void initDialog() {
		if (pickerDialog == null) {
			pickerDialog = new Dialog(mContext, R.style.dialog_style);
			pickerDialog.setCancelable(true);
			pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Uses the same layout as the weight picker; initView sets the unit label for this
			// dialog.
			pickerDialog.setContentView(R.layout.custom_weigh_picker);
			WindowManager.LayoutParams m = pickerDialog.getWindow().getAttributes();
			m.gravity = Gravity.BOTTOM;
			m.width = DipUtil.getWindowWidth(pickerDialog.getContext());
			pickerDialog.getWindow().setAttributes(m);
		}
	}

	private void initView() {
		year_pv = pickerDialog.findViewById(R.id.year_pv);
		month_pv = pickerDialog.findViewById(R.id.month_pv);
		month_text = pickerDialog.findViewById(R.id.month_text);
		if (isSheshidu){
			// Labels the wheels with the scale chosen in the constructor.
			month_text.setText("°C");
		}else{
			month_text.setText("°F");
		}
		date_root_ll = pickerDialog.findViewById(R.id.date_root_ll);
		tv_cancle = pickerDialog.findViewById(R.id.tv_cancle);
		tv_select = pickerDialog.findViewById(R.id.tv_select);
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
				// Cancel only dismisses; select also hands the dialog to the ok listener, so
				// callers get the current value only through ValueChange.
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
		// A wheel with one entry or fewer is not scrollable; with these lists both wheels always
		// scroll.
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
