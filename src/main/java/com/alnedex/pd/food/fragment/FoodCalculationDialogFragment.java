/*
 * Shows a bottom-anchored, full-width dialog where the user enters how much of one food they ate.
 * The Food arrives as a fragment argument in onCreate; onCreateView fills the icon, a highlighted
 * energy and carbohydrate line and the input; onStart sizes the window. Confirming validates the
 * text and, when the host activity implements FoodCalculationInterface, reports the food and
 * weight before closing. A help image opens an article instead.
 */
package com.alnedex.pd.food.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.utility.IntentUtility;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment
public class FoodCalculationDialogFragment extends DialogFragment {
	/**
	 * Argument key under which callers, such as FoodCommonFragment, put the Serializable Food that
	 * onCreate reads back.
	 */
	public static final String EXTRA_FOOD = "EXTRA_FOOD";
	public ImageLoaderView mImgFoodIcon;
	public TextView mTextFoodSubContent;
	public EditText mEditInput;
	public ImageLoaderView mImageHowToComputeFoodWeight;
	/**
	 * Set only when the host activity implements the interface; otherwise it stays null and
	 * confirming just closes the dialog.
	 */
	public FoodCalculationInterface mFoodCalculationInterface;
	Food mFood;
	PDApplication mPDApplication;

	/**
	 * On a valid confirm, getFoodCalculation receives the food and weight first, then onUpdated
	 * receives the weight alone.
	 */
	public interface FoodCalculationInterface {
		void getFoodCalculation(Food mFood, float foodWeight);
		void onUpdated(float foodWeight);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof FoodCalculationInterface) {
			mFoodCalculationInterface = (FoodCalculationInterface) activity;
		}
		mPDApplication = (PDApplication) activity.getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE,R.style.MyDialogStyleBottom);
		// getArguments() must be non-null here; if the key is absent, mFood stays null and
		// onCreateView leaves the views unfilled.
		mFood = (Food) getArguments().getSerializable(EXTRA_FOOD);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart() {
		super.onStart();
		// Runs in onStart because the dialog's window exists by then; it is stretched to the full
		// screen width, pinned to the bottom and wrapped to its content height.
		final DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		final Window dialogWindow = getDialog().getWindow();
		int width = dm.widthPixels; // 获取屏幕宽度
		dialogWindow.setLayout(width, getDialog().getWindow().getAttributes().height);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM; // 可以指定弹出的位置
		lp.width = dm.widthPixels; // 宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		// 去掉Dialog的Title部分
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCanceledOnTouchOutside(true); // 点击窗口之外的区域窗口消失,若为false,点击窗口之外的区域窗口不会消失
		getDialog().setCancelable(true); // 是否能通过back键关闭窗口，若为false,点击back键窗口不会消失
		View mContentView = inflater.inflate(R.layout.fragment_food_calculation_dialog, container, false);
		mImgFoodIcon = (ImageLoaderView) mContentView.findViewById(R.id.img_food_icon);
		mTextFoodSubContent = (TextView) mContentView.findViewById(R.id.text_sub_content);
		mEditInput = (EditText) mContentView.findViewById(R.id.edit_input);
		mImageHowToComputeFoodWeight = (ImageLoaderView) mContentView.findViewById(R.id.mImageHowToComputeFoodWeight);
		if (mFood != null) {
			mImgFoodIcon.loadImage(mFood.getPicture());
			// The energy value, the carbohydrate value and the fixed 100 each sit between the
			// colored font tags. For example, 52 and 13.8 render as 52大卡/13.8克糖/100克(可食用) with the
			// three numbers highlighted.
			String font = "<font color='#fc522e'>";
			String font1 = "</font>大卡/<font color='#fc522e'>";
			String foodSubContent = CommonUtility.formatString(font, mFood.getEnergyKal(), font1,
					mFood.getCarbohydratePer(), "</font>克糖/",
					font + "100" + "</font>克(可食用)");
			mTextFoodSubContent.setText(Html.fromHtml(foodSubContent));
			// Prefills the input with the food's stored weight so the user can edit it.
			mEditInput.setText(mFood.getWeight());
			CommonUtility.UIUtility.setEditTextSection2End(mEditInput);
		}
		// The keyboard is shown even when no food was passed.
		CommonUtility.UIUtility.showKeyboard(mEditInput);
		return mContentView;
	}

	@Click
	public void mEffectBtnCancel(View view) {
		dismiss();
	}

	@Click
	public void mImageHowToComputeFoodWeight(View view) {
		// The help article id differs between release and non-release builds of the application.
		if (mPDApplication.isRelease()) {
			IntentUtility.go2ArticleDetail(getContext(), "3843");
		} else {
			IntentUtility.go2ArticleDetail(getContext(), "3734");
		}
	}

	@Click
	public void mEffectBtnSure(View view) {
		// Empty input or exactly "0" gets the empty-weight toast. Unparseable text gets the same
		// toast. Values above 999 get the range toast. For example, "12.5" passes and "1000" is
		// rejected.
		String input = mEditInput.getText().toString().trim();
		if (!TextUtils.isEmpty(input) && !"0".equals(input)) {
			float foodWeight;
			try {
				foodWeight = Float.parseFloat(input);
			} catch (NumberFormatException e) {
				CommonUtility.UIUtility.toast(getActivity(), "摄入总重量不能为空!");
				return;
			}
			// The limit is inclusive: 999 is accepted, 999.1 is not.
			if (foodWeight > 999) {
				CommonUtility.UIUtility.toast(getActivity(), "请输入999以内的数字");
			} else {
				if (mFoodCalculationInterface != null) {
					mFoodCalculationInterface.getFoodCalculation(mFood, foodWeight);
					mFoodCalculationInterface.onUpdated(foodWeight);
				}
				// The dialog closes after a valid entry whether or not a listener received it.
				dismiss();
			}
		} else {
			CommonUtility.UIUtility.toast(getActivity(), "摄入总重量不能为空!");
		}
	}
}
