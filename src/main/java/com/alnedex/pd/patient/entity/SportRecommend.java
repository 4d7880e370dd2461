/*
 * Holds one recommended exercise (id, time of day, weekday repeat mask, duration, type name and
 * count) and turns it into Rmd reminder objects. The repeat field is a seven-bit weekday mask:
 * getRepeatName renders it as a comma list of weekday names, and getRepeatValue renders it as
 * seven pipe-separated true/false flags. getRmd fills a new Rmd from these values, a SportContent
 * serialized to JSON, today's date at the recommended time and fixed status fields. getRmdList
 * maps a whole list through getRmd in order.
 */
package com.alnedex.pd.patient.entity;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.Sport;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.user.entity.Patient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * 运动推荐实体
 */
public class SportRecommend implements Serializable{

    private int id; //运动编号
    /**
     * Expected as "hour:minute" text, which getRmd splits on the colon to set the reminder start
     * time.
     */
    private String time; //运动时间
    /**
     * Bit mask where 1 is Monday, 2 Tuesday, 4 Wednesday and so on up to 64 for Sunday; 127 sets
     * all seven bits.
     */
    private int repeat; //重复类型
    private String moments; //运动时长
    private String type; //运动类型
    private String times; //运动次数

    public SportRecommend() {
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoments() {
        return moments;
    }

    public void setMoments(String moments) {
        this.moments = moments;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Lists the set days Monday first, each followed by a comma, then drops the final comma;
     * repeat 5 sets bits 1 and 4 and gives "周一,周三".
     */
    public String getRepeatName() {
        if (repeat == 127) {
            return "每天";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            //周一
            if ((repeat & 1) == 1) {
                stringBuilder.append("周一,");
            }
            //周二
            if ((repeat & 2) == 2) {
                stringBuilder.append("周二,");
            }
            //周三
            if ((repeat & 4) == 4) {
                stringBuilder.append("周三,");
            }
            //周四
            if ((repeat & 8) == 8) {
                stringBuilder.append("周四,");
            }
            //周五
            if ((repeat & 16) == 16) {
                stringBuilder.append("周五,");
            }
            //周六
            if ((repeat & 32) == 32) {
                stringBuilder.append("周六,");
            }
            //周日
            if ((repeat & 64) == 64) {
                stringBuilder.append("周日,");
            }
            // Guards a mask with no weekday bits, such as 0, which leaves the builder empty so an
            // empty string is returned.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        }
    }

    /**
     * 周一|周二|周三|周四|周五|周六|周日
     */
    public String getRepeatValue() {
        if (repeat == 127) {
            return "true|true|true|true|true|true|true";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            //周一
            if ((repeat & 1) == 1) {
                stringBuilder.append("true|");
            } else {
                stringBuilder.append("false|");
            }
            //周二
            if ((repeat & 2) == 2) {
                stringBuilder.append("true|");
            } else {
                stringBuilder.append("false|");
            }
            //周三
            if ((repeat & 4) == 4) {
                stringBuilder.append("true|");
            } else {
                stringBuilder.append("false|");
            }
            //周四
            if ((repeat & 8) == 8) {
                stringBuilder.append("true|");
            } else {
                stringBuilder.append("false|");
            }
            //周五
            if ((repeat & 16) == 16) {
                stringBuilder.append("true|");
            } else {
                stringBuilder.append("false|");
            }
            //周六
            if ((repeat & 32) == 32) {
                stringBuilder.append("true|");
            } else {
                stringBuilder.append("false|");
            }
            //周日
            if ((repeat & 64) == 64) {
                stringBuilder.append("true|");
            } else {
                stringBuilder.append("false|");
            }
            // Seven tokens are always appended, so a trailing "|" always exists to remove; repeat
            // 5 gives "true|false|true|false|false|false|false".
            return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        }
    }

    /**
     * 生成提醒对象
     */
    public Rmd getRmd(Context context, Patient currentPatient) {
        Rmd mRmd = new Rmd();
        mRmd.setMoments(this.getTime());
        mRmd.setRepeatwk(this.getRepeatValue());
        SportContent sportContent = new SportContent();
        sportContent.setSportId(this.getId() + "");
        // The exercise type, level and type name come only from a Sport found for this id; if none
        // is found or copying them fails, those fields stay unset and the reminder is still built.
        Sport mCurrentSport = SportContent.getSport(context, this.getId());
        if (mCurrentSport != null) {
            try {
                sportContent.exercise_type = mCurrentSport.getExerciseType();
                sportContent.exercise_level = mCurrentSport.getExerciseLevel();
                sportContent.type_name = mCurrentSport.getTypeName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sportContent.exercise_name = this.getType();
        // Concatenating with "" turns a null moments into the text "null".
        sportContent.exercise_duration = this.getMoments() + "";
        // The reminder content is the whole SportContent as JSON, so it is built only after every
        // field above is set.
        mRmd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(sportContent));
        try {
            String time = this.getTime();
            String[] split = time.split(":");
            // Places the time on today's date with seconds and millis set to zero, so "07:30"
            // becomes today at 07:30:00.000. A null time, a missing colon or a non-numeric part is
            // caught, and the start date is then left unset.
            DateTime dateTime = DateTime.now().withTime(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 0, 0);
            mRmd.setStartDate(dateTime.getMillis() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRmd.setNotes(this.getTimes());
        // alertStatus here, and deleted and state below, get the same fixed codes for every
        // reminder built by this method.
        mRmd.setAlertStatus("1");
        mRmd.setLastModifyTime(CommonUtility.CalendarUtility.getCurrentWithoutMill());
        mRmd.setDeviceId(CommonUtility.DeviceInfoUtility.getDeviceId(context));
        mRmd.setType(RecordType.EXERCISE.stringVal());
        // currentPatient must not be null, or this call throws before the Rmd is returned.
        mRmd.setUserId(currentPatient.getUserIdStr());
        mRmd.setDeleted("1");
        mRmd.setState("2");
        // Assigns a random UUID only when the new Rmd reports none, so any uuid the Rmd already
        // carries is kept.
        if (CommonUtility.Utility.isNull(mRmd.getUuid())) {
            mRmd.setUuid(UUID.randomUUID().toString());
        }
        return mRmd;
    }

    /**
     * Produces one Rmd per recommendation in list order; an empty list gives an empty list, and a
     * null list throws NullPointerException.
     */
    public static List<Rmd> getRmdList(Context context, Patient currentPatient, List<SportRecommend> sportRecommendList) {
        List<Rmd> rmdList = new ArrayList<Rmd>();
        for (SportRecommend sportRecommend : sportRecommendList) {
            rmdList.add(sportRecommend.getRmd(context, currentPatient));
        }
        return rmdList;
    }
}
