/*
 * Pairs one BiBi with a flag saying whether it was added (true) or removed (false); both values
 * are set only at construction.
 */
package com.alnedex.pd.article.event;

import com.alnedex.pd.entity.BiBi;

public class EventAddOrRemoveComment {

    private boolean isAdd;
    private BiBi mBiBi;

    public EventAddOrRemoveComment(boolean isAdd, BiBi biBi) {
        this.isAdd = isAdd;
        mBiBi = biBi;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public BiBi getBiBi() {
        return mBiBi;
    }

}
