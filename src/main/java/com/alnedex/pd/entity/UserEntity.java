/*
 * Serializable user record with public profile fields, plus helpers that classify users by status,
 * by fixed system ids and by a numeric role parsed from the userRole string. A static filter keeps
 * only the users whose status counts as normal.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserEntity implements Serializable {

    /**
     * getUserId also maps a stored 0 to -1001, so both 0 and the unset default read back as -1001.
     */
    public long   userId = -1001;                       //用户id  如果为空传的是-1001
    public String name;                      //用户昵称
    public String avatar;                    //头像地址
    public String id;                           //唯一标识
    public int    role;                        //角色
    public int    onlineStatus;                  //在线状态
    public int        gender;       //性别
    public  String userRole;
    private Integer isWeixinUser; //是否为微信用户
    private Integer userStatus;//0或空为正常

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isUserStatusNormal() {
        // null counts as normal, as does 0; any other value, such as 1, does not.
        return userStatus == null || userStatus == 0;
    }

    /**
     * Always returns a new list, empty for null or empty input. Null entries and users whose
     * status is not normal are dropped, and the original order is kept.
     */
    public static List<UserEntity> getLegalUserEntityList(List<UserEntity> userEntityList){
        List<UserEntity> targetUserEntityList;
        if(userEntityList == null || userEntityList.isEmpty()){
            targetUserEntityList = new ArrayList<>();
        } else {
            targetUserEntityList = new ArrayList<>();
            for(UserEntity userEntity: userEntityList){
                if(userEntity != null && userEntity.isUserStatusNormal())
                    targetUserEntityList.add(userEntity);
            }
        }
        return targetUserEntityList;
    }

    public Integer getIsWeixinUser() {
        return isWeixinUser;
    }

    public void setIsWeixinUser(Integer isWeixinUser) {
        this.isWeixinUser = isWeixinUser;
    }

    public long getUserId() {
        return userId == 0 ? -1001 : userId;
    }

    public boolean isSystem() {
        // Goes through getUserId, so a stored 0 reads as -1001 and is not a system id; the system
        // ids are 101, 433969 and 99.
        return getUserId() == 101 || getUserId() == 433969 || getUserId() == 99;
    }

    public boolean isDoctorUserRole() {
        boolean doctorUser = false;
        try {
            // A null or non-numeric userRole makes parseInt throw; the exception is printed and
            // the result stays false. Roles 1 and 2 count as doctors.
            int role = Integer.parseInt(userRole);
            doctorUser = role == 1 || role == 2;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  doctorUser;
    }

    public boolean isPatientUserRole() {
        boolean patientUser = false;
        try {
            int role = Integer.parseInt(userRole);
            // Only role 3 counts as a patient, and a parse failure leaves the result false.
            patientUser = role == 3;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  patientUser;
    }

    public static boolean isSystem(Long systemUserId) {
        // Unboxes systemUserId for each comparison, so a null argument throws
        // NullPointerException. Unlike the instance method, 0 is not mapped to -1001 here.
        return systemUserId == 101 || systemUserId == 433969 || systemUserId == 99;
    }

    public boolean isBengXiaoBang(){
        // Matches only 99, one of the three system ids.
        return getUserId() == 99;
    }

    public static boolean isXiaoBang(long userId){
        // Checks the raw id against 101 only, without the 0-to-(-1001) mapping.
        return userId == 101;
    }
}
