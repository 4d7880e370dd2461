/*
 * Supplies a list of image path strings on request.
 */
package com.alnedex.common.image.listener;

import java.util.ArrayList;

public interface GetImagePathListener {
	ArrayList<String> getImageList();
}
