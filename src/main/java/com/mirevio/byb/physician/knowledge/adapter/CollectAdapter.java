/*
 * Lists Collect items, showing each one's title, its createTime formatted as year-month-day
 * through Joda DateTime, and, for items whose source is 3, a line naming the doctor returned by
 * UserUtility_. The holder's createViewAndMapHolder inflates the row and finds its three text
 * views. populateItemView then fills those views, so it depends on createViewAndMapHolder having
 * run first. The doctor is read once per holder, in an instance initializer, rather than on every
 * bind.
 */
package com.mirevio.byb.physician.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.knowledge.entity.Collect;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.user.utility.UserUtility_;

import org.joda.time.DateTime;

@SuppressWarnings("ResourceAsColor")
public class CollectAdapter extends TAdapter<Collect> {


    public CollectAdapter(Context context) {
        super(context, LibraryViewHolder.class);
    }

    public class LibraryViewHolder extends ViewHolderObj {

        private TextView mTextTitle;
        private TextView mTextTime;
        private TextView mTextFrom;
        /**
         * Filled by the instance initializer when the holder is built and read only for source 3
         * items, so the name shown is the one current when the holder was created.
         */
        private Doctor mDoctor;

        @Override
        protected void populateItemView(View convertView, Collect obj, int position) {
            mTextTitle.setText(obj.title);
            mTextTime.setText(new DateTime(obj.createTime).toString("yyyy-MM-dd"));
            // Any other source clears the text, so a row never keeps a name from an earlier bind.
            if (obj.source == 3) {
                mTextFrom.setText(CommonUtility.formatString("来自 ", mDoctor.name));
            } else {
                mTextFrom.setText("");
            }
        }

        {mDoctor=UserUtility_.getInstance_(_context).getDoctor();}
        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_article_favorites, null);
            mTextTitle = (TextView) convertView.findViewById(R.id.text_title);
            mTextTime = (TextView) convertView.findViewById(R.id.text_time);
            mTextFrom = (TextView) convertView.findViewById(R.id.text_from);
            return convertView;
        }
    }
}
