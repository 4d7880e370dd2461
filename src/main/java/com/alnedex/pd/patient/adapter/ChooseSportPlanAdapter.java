/*
 * Recycler adapter typed to SportRecommend that adds nothing to TRecyclerAdapter.
 */
package com.alnedex.pd.patient.adapter;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.patient.entity.SportRecommend;

public class ChooseSportPlanAdapter extends TRecyclerAdapter<SportRecommend> {
}
