/*
 * Binds Coupon entities to the rows of a RecyclerView list of the user's coupons, built on the
 * project's TRecyclerAdapter. The inner holder inflates item_my_coupon once in
 * createViewAndMapHolder and caches its child views. populateItemView then fills those views for
 * each coupon it is given. The isOverDue flag, set through setIsUsable, picks between two styles.
 * When false, the accent texts are greyed and a status stamp is shown; when true, a colour is
 * chosen from the category and service type and an optional activity button appears, whose taps
 * reach the listener registered with setOnActivityClickListener.
 */
package com.alnedex.pd.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.pay.entity.Coupon;

import org.joda.time.DateTime;

public class MyCouponAdapter extends TRecyclerAdapter<Coupon> {

    /**
     * Holds the value passed to setIsUsable and is shared by every holder. False, the default,
     * gives the grey style with a stamp; true gives the coloured style with the activity button.
     */
    boolean isOverDue = false;
    Context mContext;

    public MyCouponAdapter(Context context) {
        super(context, MyCouponViewHolder.class);
        mContext = context;
    }

    /**
     * Stores the flag as given. It is read on each bind, so rows already on screen keep their look
     * until they are bound again.
     */
    public void setIsUsable(boolean IsUsable) {
        isOverDue = IsUsable;
    }

    /**
     * Callback for the activity button shown in coloured rows; it receives the coupon bound to
     * that row.
     */
    public interface OnActivityClickListener {
        void onActivity(Coupon coupon);
    }

    private OnActivityClickListener mOnActivityClickListener;

    public void setOnActivityClickListener(OnActivityClickListener listener) {
        mOnActivityClickListener = listener;
    }

    /**
     * Per-row holder whose fields cache one inflated item's views, so populateItemView does not
     * look them up on every bind.
     */
    public class MyCouponViewHolder extends ViewHolderObj {

        ImageLoaderView mImageTime;
        TextView mTextCouponName, mTextElement, mTextCommName, mTextCouponTips, mTextCouponAmount, mTextCouponTime;
        View mViewLine;
        /**
         * The amount text size in pixels as inflated. It is restored for amounts under 1000
         * because a reused holder may still carry the size_sp_30 size from an earlier coupon.
         */
        float mAmountTextSize;
        EffectColorButton mEffectBtnActivity;
        EffectColorRelativeLayout mEffectRelativeOne;
        EffectColorRelativeLayout mEffectRelativeTwo;

        /**
         * Reads the coupon from the tag that populateItemView put on the button. It forwards the
         * coupon only when a listener has been registered; with none set, the tap does nothing.
         */
        private View.OnClickListener activityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Coupon coupon = (Coupon) v.getTag();
                if (!CommonUtility.Utility.isNull(mOnActivityClickListener)) {
                    mOnActivityClickListener.onActivity(coupon);
                }
            }
        };

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, Coupon obj, int position) {
            // A null item returns at once, leaving the row's views as they were last bound.
            if (CommonUtility.Utility.isNull(obj)) {
                return;
            }
            // A coupon whose begin time is still in the future hands null to setObj2View instead
            // of the coupon.
            boolean isOpen = (System.currentTimeMillis() > obj.getBeginTime()) ? true : false;
            if (isOpen) {
                CommonUtility.UIUtility.setObj2View(holder.itemView, obj);
            } else {
                CommonUtility.UIUtility.setObj2View(holder.itemView, null);
            }
            // The range text is preferred as the title. The name is used only when the project's
            // isNull check reports the range as null.
            String couponName = obj.getRange();
            if (CommonUtility.Utility.isNull(obj.getRange())) {
                couponName = obj.getName();
            }
            // Titles over ten characters are cut to their first ten and followed by "...". A
            // 14-character range shows 10 characters plus the dots; a 10-character one shows
            // whole.
            if (couponName.length() > 10) {
                String substring = couponName.substring(0, 10);
                mTextCouponName.setText(CommonUtility.formatString(substring, "..."));
            } else {
                mTextCouponName.setText(CommonUtility.formatString(couponName));
            }
            mTextCommName.setText(obj.getServiceTypeName());
            // Formats the begin and end millisecond times with Joda-Time in the device's default
            // zone as yyyy-MM-dd, placed between the "valid" and "to" labels.
            mTextCouponTime.setText(CommonUtility.formatString("有效期", new DateTime(obj.getBeginTime()).toString("yyyy-MM-dd"), "至", new DateTime(obj.getEndTime()).toString("yyyy-MM-dd")));
            // getValue has already divided the stored cents by 100, so this test is met by a
            // stored value of 100000 (1000 yuan) or more. Those amounts use the size_sp_30
            // dimension; smaller ones use the size captured at inflation.
            if (obj.getValue() >= 1000) {
                mTextCouponAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, _context.getResources().getDimensionPixelSize(R.dimen.size_sp_30));
            } else {
                mTextCouponAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAmountTextSize);
            }
            mTextCouponAmount.setText(CommonUtility.Utility.formatDouble2String(obj.getValue()));

            // A positive threshold shows the "spend X, reduce" text; for example, a stored amount
            // of 5000 reads as 50. Zero or a negative value clears the text, so a reused row shows
            // nothing stale.
            if (obj.getAmount() > 0) {
                mTextCouponTips.setText(CommonUtility.formatString("满", CommonUtility.Utility.formatDouble2String(obj.getAmount()), "元立减"));
            } else {
                mTextCouponTips.setText("");
            }
            obj.getServiceType();

            if (!isOverDue) {
                // Grey style: the stamp image is made visible. Status 1 loads the expired stamp
                // and status 2 the used stamp, while any other status loads no new drawable.
                int color = _context.getResources().getColor(R.color.c_999);
                mImageTime.setVisibility(View.VISIBLE);
                if (obj.getStatus() == 1) {
                    mImageTime.loadLocalDrawable(R.drawable.icon_my_coupon_over_time);
                } else if (obj.getStatus() == 2) {
                    mImageTime.loadLocalDrawable(R.drawable.icon_my_coupon_used);
                }
                setThemeColor(color);
            } else {
                // theme_color stays for category 0 and for any category and service-type pair not
                // matched below.
                int color = _context.getResources().getColor(R.color.theme_color);

                // Category 1 picks the coupon_service colours and category 2 the coupon_goods
                // colours, each split by serviceType 0 (general) versus positive (single).
                // Category 3 takes coupon_goods_single whatever its service type. For example,
                // category 2 with serviceType 4 gives coupon_goods_single.
                if (obj.getCategory() != 0) {
                    if (obj.getCategory() == 1 && obj.getServiceType() == 0) {
                        color = _context.getResources().getColor(R.color.coupon_service_comm);
                    } else if (obj.getCategory() == 2 && obj.getServiceType() == 0) {
                        color = _context.getResources().getColor(R.color.coupon_goods_comm);
                    } else if (obj.getCategory() == 2 && obj.getServiceType() > 0) {
                        color = _context.getResources().getColor(R.color.coupon_goods_single);
                    } else if (obj.getCategory() == 1 && obj.getServiceType() > 0) {
                        color = _context.getResources().getColor(R.color.coupon_service_single);
                    } else if (obj.getCategory() == 3) {
                        color = _context.getResources().getColor(R.color.coupon_goods_single);
                    }
                }

                setThemeColor(color);
                mImageTime.setVisibility(View.GONE);
                mTextCouponName.setTextColor(mContext.getResources().getColor(R.color.c_333333));

                // 看有无活动 没活动则隐藏
                if (!CommonUtility.Utility.isNull(obj.getDocumentTitle())) {
                    mEffectBtnActivity.setVisibility(View.VISIBLE);
                    // The coupon goes into the button's tag so that activityListener can read it
                    // back. The same listener object is reused for every bind.
                    mEffectBtnActivity.setTag(obj);
                    mEffectBtnActivity.setText(obj.getDocumentTitle());
                    mEffectBtnActivity.setOnClickListener(activityListener);
                } else {
                    mEffectBtnActivity.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Applies one colour to the tips, amount, element and service-name texts. It also passes
         * that colour twice, as a colour array, to the first background layout.
         */
        private void setThemeColor(int color) {
            mTextCouponTips.setTextColor(color);
            mTextCouponAmount.setTextColor(color);
            mTextElement.setTextColor(color);
            mTextCommName.setTextColor(color);
            mEffectRelativeOne.setBgColor(new int[]{color, color});
        }


        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // With a null parent, the root's layout attributes are not resolved against the
            // RecyclerView.
            View view = mInflater.inflate(R.layout.item_my_coupon, null);

            mTextCouponName = (TextView) view.findViewById(R.id.text_coupon_name);
            mTextElement = (TextView) view.findViewById(R.id.text_element);
            mTextCommName = (TextView) view.findViewById(R.id.text_comm_name);
            mTextCouponTips = (TextView) view.findViewById(R.id.text_coupon_tips);
            mTextCouponTime = (TextView) view.findViewById(R.id.text_coupon_time);
            mTextCouponAmount = (TextView) view.findViewById(R.id.text_coupon_amount);
            // Captured here, before any bind changes it, as the baseline size for amounts under
            // 1000.
            mAmountTextSize = mTextCouponAmount.getTextSize();
            mViewLine = view.findViewById(R.id.view_line);
            mEffectBtnActivity = (EffectColorButton) view.findViewById(R.id.effectBtn_activity);
            mEffectRelativeOne = (EffectColorRelativeLayout) view.findViewById(R.id.effectRelative_coupon_one);
            mEffectRelativeTwo = (EffectColorRelativeLayout) view.findViewById(R.id.effectRelative_coupon_two);
            mImageTime = (ImageLoaderView) view.findViewById(R.id.image_coupon_over_time);

            // Both background layouts are made non-clickable. The second gets a fixed white and
            // gray colour pair once here, while the first is recoloured on each bind through
            // setThemeColor.
            mEffectRelativeOne.setClickable(false);
            mEffectRelativeTwo.setClickable(false);
            mEffectRelativeTwo.setBgColor(new int[]{mContext.getResources().getColor(R.color.white), mContext.getResources().getColor(R.color.gray)});
            return view;
        }

    }

}
