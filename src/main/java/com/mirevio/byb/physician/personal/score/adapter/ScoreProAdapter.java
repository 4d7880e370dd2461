/*
 * Fills list rows for ScorePro items through TAdapter. createViewAndMapHolder inflates
 * item_score_pro and looks up four text views once per row. populateItemView writes the item's
 * name, frequency text, award limit and signed award amount into them.
 */
package com.mirevio.byb.physician.personal.score.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.score.entity.ScorePro;
import com.alnedex.common.adapter.TAdapter;

public class ScoreProAdapter extends TAdapter<ScorePro> {
    
    public ScoreProAdapter(Context con) {
        super(con, ViewHolder.class);
    }
    
    public class ViewHolder extends TAdapter<ScorePro>.ViewHolderObj {
        
        
        private TextView       tv_pro_name;
        private TextView       tv_pro_cycle;
        private TextView       tv_pro_count;
        private TextView       tv_pro_apple;
        
        
        @Override
        protected void populateItemView(View convertView, ScorePro obj, int position) {
            tv_pro_name.setText(obj.name);
            tv_pro_cycle.setText(obj.str_frequency);
            int max_award_times = obj.max_award_times;
            // Zero award times is treated as no limit and shown with a fixed label; otherwise the
            // count, for example 3, is shown with a suffix.
            tv_pro_count.setText(max_award_times == 0 ? "不限制" : max_award_times + "次");
            int amount = obj.award_amount;
            // Non-negative amounts get an explicit plus, so 5 shows +5 and 0 shows +0, while -3
            // keeps the minus sign from the number itself.
            tv_pro_apple.setText((amount >= 0 ? "+" : "") + amount);
        }
        
        
        
        
        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_score_pro, null);
            this.tv_pro_name = (TextView) convertView.findViewById(R.id.text_pro_name);
            this.tv_pro_cycle = (TextView) convertView.findViewById(R.id.text_pro_cycle);
            this.tv_pro_count = (TextView) convertView.findViewById(R.id.text_pro_count);
            this.tv_pro_apple = (TextView) convertView.findViewById(R.id.text_pro_apple);
            return convertView;
        }
    }
}
