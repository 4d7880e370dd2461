/*
 * Renders one comment as a single line of text. In it, the author's name, the referenced user's
 * name when there is one, and numbered notice runs in the comment are colored and clickable.
 * setComment builds a string with marker pairs around each run and walks it marker by marker into
 * a SpannableStringBuilder, adding a color span and a click span to each run. Tapping a name opens
 * a profile page, tapping a notice run goes through IntentUtility, and a long press copies the
 * comment text.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.AlnedexClickableSpan;
import com.alnedex.common.utility.AlnedexLinkMovementMethod;
import com.alnedex.pd.R;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.entity.SNSComment;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSPostCommentNotice;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.IntentUtility;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class SNSCommentReplyView extends RelativeLayout implements View.OnLongClickListener {
    @ViewById
    TextView effectBtnReply;

    AlnedexLinkMovementMethod mLinkMovementMethod;
    private int mThemeColor;
    private SNSComment mSNSComment;
    private SNSEntity mSNSEntity;

    public SNSCommentReplyView(Context context) {
        super(context);
    }

    public SNSCommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_sns_reply, this);
        mLinkMovementMethod = (AlnedexLinkMovementMethod) AlnedexLinkMovementMethod.getInstance();
        mThemeColor = getResources().getColor(R.color.theme_color);
    }

    public void setComment(SNSEntity snsEntity, final SNSComment comment, OnClickListener onClickListener) {
        mSNSEntity = snsEntity;
        mSNSComment = comment;
        CommonUtility.UIUtility.setObj2ViewBak(effectBtnReply, comment);
        final String format;
        boolean isEmpty = CommonUtility.Utility.isNull(comment.getReferenceName());
        boolean isLZ = SNSComment.isLZ(mSNSEntity, comment.getUserId());
        final int minCommentIndex;
        // minCommentIndex is the first marker the loop reads: -1 when only the author is marked,
        // and -2 when both the author (-2) and the referenced user (-1) are marked.
        if (isEmpty) {
            minCommentIndex = -1;
            // The loop expects each marked run to sit between \t{i} and {i}\t, in increasing order
            // of i; the tag is an empty string when isLZ is false.
            format = CommonUtility.formatString("\t{-1}", comment.getName(), isLZ ? "(楼主)" : "", "{-1}\t：", comment.getComment());
        } else {
            minCommentIndex = -2;
            boolean isReferenceLZ = SNSComment.isLZ(mSNSEntity, comment.getReferenceUserId());
            format = CommonUtility.formatString("\t{-2}", comment.getName(), isLZ ? "(楼主)" : "", "{-2}\t", "回复\t{-1}", comment.getReferenceName(), isReferenceLZ ? "(楼主)" : "", "{-1}\t：", comment.getComment
                    ());
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        List<SNSPostCommentNotice> snsPostCommentNotices = comment.getPostCommentNotices();
        int size = snsPostCommentNotices == null ? 0 : snsPostCommentNotices.size();
        String startIndex;
        String endIndex;
        int start, end, prePosition = 0;
        // Markers are cut from formatCopy as they are read. Up to end, every index in formatCopy
        // therefore equals the same index in spannableStringBuilder, which is why start and end
        // serve directly as span bounds.
        String formatCopy = format;
        // Markers {0} to {size-1} must sit in the comment text, after the name markers and in
        // order; a missing marker makes indexOf return -1 and substring throw. Example with no
        // reference or notices and format "\t{-1}Amy{-1}\t：hi": start is 0, the replace leaves
        // "Amy{-1}\t：hi", and end is 3. "Amy" is appended and spanned over 0..3, and because i
        // equals size - 1 the tail "：hi" follows.
        for (int i = minCommentIndex; i < size; i++) {
            startIndex = "\t{" + i + "}";
            endIndex = "{" + i + "}" + "\t";
            start = formatCopy.indexOf(startIndex);
            spannableStringBuilder.append(formatCopy.substring(prePosition, start));
            // replace drops every copy of the marker, not just the first.
            formatCopy = formatCopy.replace(startIndex, "");
            end = formatCopy.indexOf(endIndex);
            spannableStringBuilder.append(formatCopy.substring(start, end));
            formatCopy = formatCopy.replace(endIndex, "");
            prePosition = end;
            if (i < 0) spannableStringBuilder.setSpan(new ForegroundColorSpan(mThemeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(mThemeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (i == size - 1) {
                spannableStringBuilder.append(formatCopy.substring(end, formatCopy.length()));
            }
            // The index and the comment are stored on the span and read back with getObjectKey and
            // getObjectValue, since i changes on each pass.
            spannableStringBuilder.setSpan(new AlnedexClickableSpan(i, comment) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    int position = (int) getObjectKey();
                    SNSComment snsComment = (SNSComment) getObjectValue();
                    if (position < 0) {
                        long userId;
                        String role;
                        // -2 always means the author; -1 means the author only when there is no
                        // reference name, and otherwise the referenced user.
                        if (position == -2 || (isEmpty && position == -1)) {
                            userId = snsComment.getUserId();
                            role = snsComment.getUserRole();
                        } else {
                            userId = snsComment.getReferenceUserId();
                            role = snsComment.getReferenceRoleName();
                        }
                        // A null role opens the personal page. With a role, patient clients open
                        // the doctor home page, and other clients open it only for the doctor held
                        // by UserUtility_; otherwise nothing happens.
                        if (CommonUtility.Utility.isNull(role)) SNSPersonalPageActivity_.intent(getContext()).mPassiveId(userId).start();
                        else if (CommonUtility.isPatientClient(getContext()))
                            BaseDoctorHomeActivity_.intent(getContext()).mDoctorId(userId).start();
                        else if (userId == UserUtility_.getInstance_(getContext()).getDoctor().getUserId())
                            BaseDoctorHomeActivity_.intent(getContext()).mDoctorId(userId).start();

                    } else {
                        SNSPostCommentNotice snsPostCommentNotice = snsComment.getPostCommentNotices().get(position);
                        IntentUtility.go2AtPage(getContext(), snsPostCommentNotice.getNoticeUserId(), snsPostCommentNotice.getNoticeUserRole());
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mLinkMovementMethod.setOnTextClickListener(new AlnedexLinkMovementMethod.TextClickedListener() {
            @Override
            public void onTextClicked(View v) {
                CommonUtility.DebugLog.e("mark", "onTextClicked...............");
                if (onClickListener != null) onClickListener.onClick(v);
            }
        });
        mLinkMovementMethod.setOnTextLongClickedListener(new AlnedexLinkMovementMethod.TextOnLongClickedListener() {
            @Override
            public void onTextOnLongClicked(View view) {
                // Both copy paths read mSNSComment, which is the comment set most recently.
                CommonUtility.SystemOperateUtility.copy2Clipboard(getContext(), mSNSComment.getComment());
            }
        });
        effectBtnReply.setMovementMethod(mLinkMovementMethod);
        effectBtnReply.setText(spannableStringBuilder);
        setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        CommonUtility.SystemOperateUtility.copy2Clipboard(getContext(), mSNSComment.getComment());
        // Returning false leaves the long click unconsumed.
        return false;
    }

    public View getReplyView() {
        return effectBtnReply;
    }
}
