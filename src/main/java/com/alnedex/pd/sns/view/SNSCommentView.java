/*
 * Comment input view for posts that supports @-mentions of followed users. Typing a single at-sign
 * opens a picker through the input filter; the picked Social arrives in onEvent, is appended to
 * mSocials, inserted as "@name" and redrawn as a colored image span. On send the text is checked
 * for length, every mention still present is rewritten with its list index and its passive id
 * collected, and both go to the comment listener. mSocials is the state shared by the filter, the
 * event handler and the send path, and refreshSocials prunes users whose "@name" is gone from the
 * text.
 */
package com.alnedex.pd.sns.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.event.SelectMyAttentionEvent;
import com.alnedex.pd.social.activity.SelectMyAttentionActivity_;
import com.alnedex.pd.social.entity.Social;
import com.alnedex.pd.view.BaseCommentView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class SNSCommentView extends BaseCommentView {
    /**
     * Mentioned users in pick order; each one's position is the number embedded in its wrapped
     * mention on send, so pruning in refreshSocials shifts the numbers of later entries.
     */
    List<Social> mSocials = new ArrayList<Social>();

    @AfterViews
    public void afterView() {
        // setFilters replaces any filters already on the field with this single mention filter.
        mEditComment.setFilters(new InputFilter[]{new MyInputFilter()});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checks run in the order empty, shorter than 2, longer than 300 characters; each one
        // toasts and returns without clearing the text or dismissing.
        if (v.getId() == R.id.mEffectBtnSendComment) {
                String content = CommonUtility.UIUtility.getText(mEditComment);
                if (TextUtils.isEmpty(content)) {
                    CommonUtility.UIUtility.toast(getContext(), "哔哔内容不能为空!");
                    return;
                }
                if (content.length() < 2) {
                    CommonUtility.UIUtility.toast(getContext(), "同学，再说一点吧");
                    return;
                }
                if (content.length() > 300) {
                    CommonUtility.UIUtility.toast(getContext(), "最多输入300字!");
                    return;
                }
                // With no listener the text is still cleared and the view dismissed, so the
                // comment goes nowhere.
                if (!CommonUtility.Utility.isNull(mSNSCommentListener)) {
                    List<Integer> noticeIds = new ArrayList<>();
                    if (mSocials.size() > 0) {
                        for (int i = 0; i < mSocials.size(); i++) {
                            // Example: with mSocials [A, B] and text "hi @B", only index 1
                            // matches, the text becomes "hi \t{1}@B{1}\t" and B's passive id is
                            // added; replace rewrites every occurrence, so a name typed twice is
                            // wrapped twice but its id is added once.
                            if (content.contains(CommonUtility.formatString("@", mSocials.get(i).getName()))) {
                                // Mentions are wrapped as "\t{index}@name{index}\t"
                                content = content.replace(CommonUtility.formatString("@", mSocials.get(i).getName()), CommonUtility.formatString("\t{", i, "}@", mSocials.get(i).getName(), "{", i, "}\t"));
                                noticeIds.add(mSocials.get(i).getPassiveId());
                            }
                        }
                    }
                    mSNSCommentListener.commentContent(content, noticeIds);
                }
                mEditComment.setText("");
                dismiss();
        }

    }

    private void refreshSocials() {
        List<Social> socials = new ArrayList<>();
        for (Social social : mSocials) {
            if (CommonUtility.UIUtility.getText(mEditComment).contains(CommonUtility.formatString("@", social.getName()))) {
                CommonUtility.DebugLog.e("qwert",CommonUtility.UIUtility.getText(mEditComment)+"--"+CommonUtility.formatString("@", social.getName()));
                socials.add(social);
            }
        }
        mSocials.clear();
        mSocials.addAll(socials);
    }

    @Override
    public void onEvent(SelectMyAttentionEvent event) {
        mSocials.add(event.social);
        // The filter let the typed at-sign through, so it sits just before the cursor: for "hi @"
        // with the cursor at 4, inserting "@Bo" gives "hi @@Bo" and deleting index 3 leaves "hi
        // @Bo"; at position 0 nothing is deleted.
        int curIndex = mEditComment.getSelectionStart();
        mEditComment.getText().insert(curIndex, CommonUtility.formatString("@", event.social.getName()));
        if (curIndex >= 1) {
            mEditComment.getText().replace(curIndex - 1, curIndex, "");
        }
        setAtImageSpan();
    }

    private class MyInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Matches only when the inserted text is exactly one at-sign, half- or full-width, so
            // pasted text containing one does not open the picker; source is returned unchanged,
            // so the character is always kept.
            if (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) {
                refreshSocials();
                String tmp = "";
                for (Social social : mSocials) {
                    // Space-separated ids such as "12 34 " are handed to the picker as the
                    // already-selected users.
                    tmp += CommonUtility.formatString(social.getId(), " ");
                }
                CommonUtility.DebugLog.e("qwert", tmp);
                SelectMyAttentionActivity_.intent(getContext()).mSelectId(tmp).start();
            }
            return source;
        }

    }

    private void setAtImageSpan() {
        String content = String.valueOf(mEditComment.getText());
        if (content.endsWith("@") || content.endsWith("＠")) {
            content = content.substring(0, content.length() - 1);
        }
        final String tmp = content;
        final SpannableString ss = new SpannableString(tmp);
        if (mSocials.size() > 0) {
            for (final Social social : mSocials) {
                String name = CommonUtility.formatString("@", social.getName());
                if (name != null && name.trim().length() > 0) {
                    final Bitmap bmp = getNameBitmap(name);
                    // Only the first occurrence of a name is spanned; later repeats of it stay
                    // plain text.
                    if (tmp.indexOf(name) >= 0 && tmp.indexOf(name) + name.length() <= tmp.length()) {
                        ss.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                            @Override
                            public Drawable getDrawable() {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
                                drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());

                                return drawable;
                            }
                        }, tmp.indexOf(name), tmp.indexOf(name) + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
            }
        }
        // setTextKeepState keeps the current selection where it can, so replacing the text does
        // not send the cursor to the start.
        mEditComment.setTextKeepState(ss);
    }

    /**
     * Draws the name in the theme color at the field's text size; width is the advance width,
     * height the tight bounds height, and the baseline sits at height minus rect.bottom so
     * descenders stay inside the bitmap.
     */
    private Bitmap getNameBitmap(String name) {
        String s = "" + name;
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.theme_color));
        paint.setAntiAlias(true);
        paint.setTextSize(mEditComment.getTextSize());
        Rect rect = new Rect();
        paint.getTextBounds(s, 0, s.length(), rect);
        int width = (int)paint.measureText(s);
        Bitmap bmp = Bitmap.createBitmap(width, rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawText(s, rect.left, rect.height() - rect.bottom, paint);
        return bmp;
    }
}
