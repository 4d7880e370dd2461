package com.alnedex.pd.sns.fragment;

import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.event.SNSOperateEvent;

import java.util.Iterator;
import java.util.List;

/**
 * 社区主页: the row update shared by the pages whose list rows hold posts in SectionRow.obj.
 */
public class SNSMainPageFragment {

    /**
     * Applies a comment, delete or praise event to the row of the same post, then stops. Rows
     * that hold no post are skipped.
     */
    public static void updateSNSData(List<SectionRow> dataSource, SNSOperateEvent snsOperateEvent) {
        SNSEntity snsEntity = snsOperateEvent.getSnsEntity();
        if (snsEntity == null) return;
        for (Iterator<SectionRow> it = dataSource.iterator(); it.hasNext(); ) {
            SectionRow sectionRow = it.next();
            if (!(sectionRow.obj instanceof SNSEntity)) continue;
            SNSEntity tmpEntity = (SNSEntity) sectionRow.obj;
            if (snsEntity.getId() != tmpEntity.getId()) continue;
            if (snsOperateEvent.isSNSMessage()) {
                tmpEntity.setCommentCount(snsEntity.getCommentCount());
            } else if (snsOperateEvent.isSNSDelete()) {
                it.remove();
            } else if (snsOperateEvent.isSNSPraise()) {
                tmpEntity.setIsAlreadyPraise(snsEntity.getIsAlreadyPraise());
                tmpEntity.setPraiseCount(snsEntity.getPraiseCount());
            }
            break;
        }
    }
}
