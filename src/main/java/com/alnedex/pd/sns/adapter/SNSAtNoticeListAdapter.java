/*
 * Shows mention notices as rows with a name, a date, an avatar and a content text. The content has
 * numbered markers around each mentioned name. populateItemView strips the markers, colours each
 * name and makes it open that user's personal page, while a tap elsewhere on the text opens the
 * post. All rows share one link movement method, and the text view's tag tells the shared listener
 * which notice was tapped.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.AlnedexClickableSpan;
import com.alnedex.common.utility.AlnedexLinkMovementMethod;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.sns.activity.SNSDetailActivity_;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.entity.SNSNewMessage;
import com.alnedex.report.ActionInfo;

import java.util.List;

public class SNSAtNoticeListAdapter extends TRecyclerAdapter<SNSNewMessage> {

    /**
     * The instance comes from getInstance and is shared, and each bind replaces its text click
     * listener; this works because the listener reads the notice from the tapped view's tag, not
     * from a captured item.
     */
    AlnedexLinkMovementMethod mLinkMovementMethod;

    public SNSAtNoticeListAdapter(Context context) {
        super(context, ViewHolderSNSTopicList.class);
        mLinkMovementMethod = (AlnedexLinkMovementMethod) AlnedexLinkMovementMethod.getInstance();
    }

    public class ViewHolderSNSTopicList extends ViewHolderObj {

        private TextView mTextName;
        private TextView mTextTime;
        private TextView mTextContent;
        private ImageLoaderView mImgAvatar;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder baseHolder, final SNSNewMessage item, int position) {
            mTextName.setText(item.getName());
            mTextTime.setText(item.getStringCreateTime("yyyy.MM.dd"));
            mImgAvatar.loadImage(item.getAvatar());
            // onTextClicked reads this tag back to get the post id.
            mTextContent.setTag(item);
            List<Integer> noticeIdList = item.getNoticeIds();
            String content = item.getContent();
            SpannableStringBuilder textFormatted = new SpannableStringBuilder();
            if (noticeIdList != null && noticeIdList.size() > 0) {
                // srart marks where the next unconsumed text begins in the content as its markers
                // are stripped.
                int srart = 0;
                // If a marker is absent, indexOf gives -1 and substring throws. The text then
                // falls back to the plain content.
                try {
                    for (int i = 0; i < noticeIdList.size(); i++) {
                        // Name i sits between a tab followed by {i} and {i} followed by a tab, and
                        // the markers are read in order from 0 up.
                        String stringLeft = "\t{" + i + "}";
                        String stringRight = "{" + i + "}\t";
                        int indexLeft = content.indexOf(stringLeft);
                        textFormatted.append(content.substring(srart, indexLeft));
                        content = content.replace(stringLeft, "");
                        int indexRight = content.indexOf(stringRight);
                        // Markers are removed as they are read, so content positions match builder
                        // positions and the name's bounds apply to both. For example, "hi
                        // \t{0}Bob{0}\t there" finds the left marker at 3, leaving "hi Bob{0}\t
                        // there"; the right marker is at 6, the name "Bob" spans 3 to 6, and the
                        // final text is "hi Bob there".
                        String name = content.substring(indexLeft, indexRight);
                        textFormatted.append(name);
                        content = content.replace(stringRight, "");
                        textFormatted.setSpan(new ForegroundColorSpan(_context.getResources().getColor(R.color.theme_color)), indexLeft, indexRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        srart = indexRight;
                        // The text after the final name is appended once, after the last marker
                        // pair.
                        if (i == noticeIdList.size() - 1) {
                            textFormatted.append(content.substring(indexRight, content.length()));
                        }
                        // The notice id at index i becomes the span's key, which a click reads
                        // back as the passive id for the personal page.
                        textFormatted.setSpan(new AlnedexClickableSpan(noticeIdList.get(i), name) {
                            @Override
                            public void onClick(View widget) {
                                super.onClick(widget);
                                int id = (int) getObjectKey();
                                String name = getObjectValue().toString();
                                CommonUtility.DebugLog.e("mark", "id:" + id + ";name:" + name);
                                SNSPersonalPageActivity_.intent(_context).mPassiveId(id).start();
                            }
                        }, indexLeft, indexRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the partial formatting is discarded and the raw content is
                    // shown, markers included.
                    textFormatted.clear();
                    if (item.getContent() != null) {
                        textFormatted.append(item.getContent());
                    }
                }
            } else {
                textFormatted.append(content);
            }
            // Tapping the text outside a name opens the post's detail and records a click report.
            mLinkMovementMethod.setOnTextClickListener(new AlnedexLinkMovementMethod.TextClickedListener() {
                @Override
                public void onTextClicked(View v) {
                    SNSNewMessage snsNewMessage = (SNSNewMessage) v.getTag();
                    SNSDetailActivity_.intent(_context).mPostsId(snsNewMessage.getPostsId()).start();
                    PDApplication.mReport.saveOnClick(_context, new ActionInfo("10135", "1001", 180));
                }
            });
            mTextContent.setMovementMethod(mLinkMovementMethod);
            mTextContent.setText(textFormatted);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // Child views are looked up once per holder and reused on every bind.
            View convertView = mInflater.inflate(R.layout.item_at_notice, null);
            mTextName = (TextView) convertView.findViewById(R.id.mTextName);
            mTextTime = (TextView) convertView.findViewById(R.id.mTextTime);
            mTextContent = (TextView) convertView.findViewById(R.id.mTextContent);
            mImgAvatar = (ImageLoaderView) convertView.findViewById(R.id.mImgAvatar);
            return convertView;
        }
    }
}
