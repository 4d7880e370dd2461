/*
 * Adds a public getName over the inherited name field and nothing else.
 */
package com.mirevio.byb.physician.model.edu;

/**
 * 知识库分类，同 EducationLibCategory
 */
public class EducationLibraryCategory extends EducationLibCategory {

	public String getName() {
		return name;
	}
}
