package com.alnedex.pd.sns.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.io.Serializable;

/**
 * 社区用户: the author of a post or the user of a personal page (/weitang/bbs/follow/user_info).
 */
public class SNSUser implements Serializable {
    private static final String[] ROLE_NAMES = { "医生", "临床营养师", "公共营养师", "心理咨询师", "运动咨询师", "教育师", "护士" };

    private long    userId;
    private String  name;
    private String  avatar;
    private int     gender;
    private String  city;
    private Integer diabetesType;
    private long    diagnosedDate;
    /**
     * -1 互相未关注, 1 单方面关注, 2 互相关注
     */
    private int     isFollow;
    /**
     * 1 医生端用户; role is then the doctor's 1-based role
     */
    private int     userRole;
    private Integer role;
    private int     isOfficial;
    /**
     * 关注数, 粉丝数
     */
    private int     followCount;
    private int     passiveCount;

    /**
     * 医生角色名称, e.g. 3 gives 公共营养师; null or an unknown role gives an empty string.
     */
    public static String getUserRole(Integer role) {
        if (role == null || role < 1 || role > ROLE_NAMES.length) return "";
        return ROLE_NAMES[role - 1];
    }

    public boolean isDoctorUser() {
        return userRole == 1;
    }

    /**
     * 角色名称, null for users who are not doctors.
     */
    public String getRole() {
        return isDoctorUser() ? getUserRole(role) : null;
    }

    public boolean isOfficial() {
        return isOfficial == 1;
    }

    /**
     * Shows the gender icon at the right of the name.
     */
    public void setGenderToView(Context context, TextView textView, Drawable male, Drawable female) {
        Drawable drawable = gender == 1 ? male : gender == 2 ? female : null;
        if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public Integer getDiabetesType() {
        return diabetesType;
    }

    public void setDiabetesType(int diabetesType) {
        this.diabetesType = diabetesType;
    }

    public long getDiagnosedDate() {
        return diagnosedDate;
    }

    public void setDiagnosedDate(long diagnosedDate) {
        this.diagnosedDate = diagnosedDate;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getPassiveCount() {
        return passiveCount;
    }

    public int getIsFollow() {
        return isFollow;
    }
}
