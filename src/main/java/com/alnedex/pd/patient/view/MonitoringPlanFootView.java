/*
 * A footer with two text links, each of which opens an in-app web help page with a fixed title and
 * address. The view listens to both links itself and routes the click by view id.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;

public class MonitoringPlanFootView extends LinearLayout implements View.OnClickListener{
    public MonitoringPlanFootView(Context context) {
        super(context);
        initView();
    }

    public MonitoringPlanFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // Inflates before the lookups below; otherwise findViewById would find neither link.
        CommonUtility.UIUtility.inflate(R.layout.view_monitoring_plan_foot,this);

        mTextCommonlyUsedMethod = (TextView) findViewById(R.id.text_commonly_used_method);
        mTextReferenceMaterial = (TextView) findViewById(R.id.text_reference_material);

        mTextCommonlyUsedMethod.setOnClickListener(this);
        mTextReferenceMaterial.setOnClickListener(this);
    }

    /**
     * Public, and set only by initView, so callers can restyle the links after construction.
     */
    public TextView mTextCommonlyUsedMethod;
    public TextView mTextReferenceMaterial;

    @Override
    public void onClick(View v) {
        // Only the two link ids open a page; a click from any other view is ignored.
        int id = v.getId();
        if (id == R.id.text_commonly_used_method){
            WebViewHelpActivity.go2Page(this.getContext(), "常用方案参考", "http://www.clinic-portal.example/webapp/bybapp.php?page=knowledge_detail&id=2282&cid=102");
        } else if (id == R.id.text_reference_material){
            WebViewHelpActivity.go2Page(this.getContext(), "相关参考资料", "http://www.clinic-portal.example/webapp/bybapp.php?page=knowledge_list&cid=116");
        }
    }
}
