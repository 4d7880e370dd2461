/*
 * Describes a food menu response as nested serializable holders: a list of items, each pairing a
 * food-post link record with the posting user's Doctor summary and that post's comments.
 */
package com.alnedex.pd.food.entity;

import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.entity.PDCommonEntity;

import java.io.Serializable;
import java.util.List;

public class FoodMenu extends PDCommonEntity {
	/**
	 * The nested classes are inner, non-static classes, so each instance belongs to an enclosing
	 * FoodMenu instance.
	 */
	public class FoodMenuItem implements Serializable {
		public FoodsPostsRel foodsPostsRel;
		public Doctor userSummary;

		public List<CommentRes> commentRes;
	}

	public class FoodsPostsRel implements Serializable {
		public long createTime;
		public long duserId;
		public long lastModifyTime;
		public int id;
		public int foodsId;
		public int postsId;
		public int seq;
		public int inUsed;

		public String pic;
		public String content;
	}

	public class CommentRes implements Serializable {
		public long createTime;
		public int id;
		public int postsId;
		public int userId;
		public int praiseCount;
		public String comment;
	}

	public List<FoodMenuItem> itemList;
}
