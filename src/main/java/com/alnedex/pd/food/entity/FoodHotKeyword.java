/*
 * Holds one hot-search keyword row as a serializable bean: its text, a sequence value, a usage
 * flag and two timestamps. It can also resolve the keyword to a locally stored Food by exact name
 * match.
 */
package com.alnedex.pd.food.entity;

import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodDao;

import java.io.Serializable;
import java.util.List;

public class FoodHotKeyword implements Serializable {
    private int    id;
    private String keyword;
    private int    seq;
    private long   createTime;
    private int    inUsed;
    private long   lastModifyTime;

    public void setId(int id) {
        this.id = id;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    public void setSeq(int seq) {
        this.seq = seq;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setInUsed(int inUsed) {
        this.inUsed = inUsed;
    }
    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
    public int getId() {
        return id;
    }
    public String getKeyword() {
        return keyword;
    }
    public int getSeq() {
        return seq;
    }
    public long getCreateTime() {
        return createTime;
    }
    public int getInUsed() {
        return inUsed;
    }
    public long getLastModifyTime() {
        return lastModifyTime;
    }
    /**
     * Asks the given FoodDao for foods whose Name equals keyword exactly and returns the first row
     * of that list, or null when nothing matches. With several matches, which one comes back
     * depends on the query's default row order.
     */
    public Food getFoodByKeyword(FoodDao foodDao) {
        List<Food> foodList = foodDao.queryBuilder().where(FoodDao.Properties.Name.eq(keyword)).list();
        Food food = null;
        if (foodList != null && !foodList.isEmpty()) {
            food = foodList.get(0);
        }
        return food;
    }
}
