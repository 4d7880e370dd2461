package com.mirevio.byb.physician.flower.entity;

import android.content.Context;

import com.alnedex.pd.entity.Doctor;

import java.io.Serializable;

/**
 * One doctor of the week's flower rank (/weitang/credits/doctors/flower/fetch_flower_rank).
 */
public class FlowerRank implements Serializable {
	private int		userId;
	private String	name;
	private String	avatar;
	private int		role;
	private int		amount;

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getRole() {
		return role;
	}

	/**
	 * The doctor's role as the dictionary names it.
	 */
	public String getRoleName(Context context) {
		return Doctor.getRoleName(context, role);
	}

	public int getAmount() {
		return amount;
	}
}
