/*
 * Adds banner taps on top of the base food category screen. The base click handling runs first;
 * then a view that has a Banner attached is routed by the banner's type to an article, a link, or
 * an article list.
 */
package com.mirevio.byb.physician.activity;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.knowledge.activity.ArticleListActivity_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.entity.Banner;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.food.activity.BaseFoodCategoryLibraryActivity;
import com.alnedex.pd.utility.WebUtility;

import org.androidannotations.annotations.EActivity;

@EActivity
public class FoodCategoryLibraryActivity extends BaseFoodCategoryLibraryActivity {


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mImageLoaderBanner) {
            Banner banner = (Banner) CommonUtility.UIUtility.getObjFromView(v);
            if (CommonUtility.Utility.isNull(banner)) {
                return;
            }

            // Type 1 opens the article by knowledge id, types 2 and 3 share the link path, and
            // type 4 builds a KnowledgeType from the banner's category id and theme; any other
            // type does nothing.
            switch (banner.getType()) {
                case 1:// 知识
                    ArticleDetailMainActivity_.intent(activity).mAid(banner.getKnowledgeId()).start();
                    break;
                case 2:// 广告链接(包含h5和native页面)
                case 3:
                    // Links that pass checkUrl open in the web view; all others go to
                    // WebUtility.go2SpecActivity.
                    if (CommonUtility.Utility.checkUrl(banner.getUrl())) {
                        WebViewHelpActivity.go2Page(activity, banner.getTheme(), banner.getUrl());
                    } else {
                        if (WebUtility.go2SpecActivity(activity, banner.getUrl())) ;
                    }
                    break;
                case 4: // 跳转到分类列表
                    KnowledgeType knowledgeType = new KnowledgeType();
                    knowledgeType.id = banner.getCategelogId();
                    knowledgeType.name = banner.getTheme();
                    ArticleListActivity_.intent(activity).mKnowledgeType(knowledgeType).start();
                    break;
            }

        }
    }
}
