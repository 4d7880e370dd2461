/*
 * Binds each row of a pinned-section record list. String rows set the section date header. Rcd
 * rows are decoded from their JSON content, by record type, into a title, value, unit, icon,
 * colour and optional picture. Both constructors register type-keyed icons in mResourceMap and get
 * the drug DAO from the application session; the second also keeps a goal entity that colours
 * blood-sugar values for other clients. Several branches normalise the decoded content (meal slot,
 * exercise name, blood-sugar situation) and write it back into the Rcd as JSON, so binding also
 * changes the records the rows hold.
 */
package com.alnedex.pd.bloodsugar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.sectionlist.PinnedSectionListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Drug;
import com.alnedex.pd.db.entity.DrugDao;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.adapter.BaseAllRecordAdapter;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.content.drug.DrugContent;
import com.alnedex.pd.record.content.drug.TempDrugContent;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.mood.MoodContent;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.utility.PDUtility;

import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AllRecordAdapter extends BaseAllRecordAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Used only by the drug/insulin branch to resolve a record's first drug id into its name and
     * unit.
     */
    private DrugDao mDrugDao;
    /**
     * Set only by the two-argument constructor, so it stays null when the single-argument
     * constructor is used. Its only use is the blood-sugar colour for clients that are neither the
     * patient client nor YiDu.
     */
    private ManageGoalEntity mManageGoalEntity;
    /**
     * Maps the exercise_type integer in an exercise record's JSON to its icon. A type with no
     * entry, or a record without exercise_type, gets sport_other_light.
     */
    public static final HashMap<Integer, Integer> mIconMap = new HashMap<Integer, Integer>();

    static {
        mIconMap.put(0, R.drawable.sport_other_light);
        mIconMap.put(1, R.drawable.sport_walking_light);
        mIconMap.put(2, R.drawable.sport_run_light);
        mIconMap.put(3, R.drawable.sport_bike_light);
        mIconMap.put(4, R.drawable.sport_step_light);
        mIconMap.put(5, R.drawable.sport_jiawu_light);
        mIconMap.put(6, R.drawable.sport_outside_light);
        mIconMap.put(7, R.drawable.sport_mechine_light);
        mIconMap.put(8, R.drawable.sport_swim_light);
        mIconMap.put(9, R.drawable.sport_ball_light);
        mIconMap.put(10, R.drawable.sport_xiuxian_light);
        mIconMap.put(11, R.drawable.sport_dance_light);
    }

    public AllRecordAdapter(Activity activity) {
        super(activity, RecordViewHolder.class);
        // Keys are the decimal string of each type's int value, because they are looked up with
        // rcd.getType(), which returns the type as a string.
        mResourceMap.put("" + RecordType.DRUG.intVal(), R.drawable.icon_rcd_drug);
        mResourceMap.put(
                "" + RecordType.INSULIN.intVal(), R.drawable.icon_rcd_drug);
        mResourceMap.put(
                "" + RecordType.BLOOD.intVal(), R.drawable.icon_rcd_sugar);
        mResourceMap.put(
                "" + RecordType.EXERCISE.intVal(), R.drawable.icon_rcd_sport);
        mResourceMap.put("" + RecordType.MEAL.intVal(), R.drawable.icon_rcd_meal);
        mResourceMap.put("" + RecordType.EXAM.intVal(), R.drawable.icon_rcd_check);
        mResourceMap.put("" + RecordType.MOOD.intVal(), R.drawable.icon_rcd_mood);
        mResourceMap.put(
                "" + RecordType.PEDOMETER.intVal(), R.drawable.icon_rcd_pedometer);

        // Casts the activity's application to PDApplication, so the adapter can only be built in
        // an activity whose application is that class.
        mDrugDao = ((PDApplication) ((Activity) _context).getApplication())
                .getDaoSession().getDrugDao();
    }

    public AllRecordAdapter(final Activity activity,
            ManageGoalEntity manageGoalEntity) {
        // Same icon and DAO setup as the other constructor, plus the goal entity used when
        // colouring blood-sugar values.
        super(activity, RecordViewHolder.class);
        mManageGoalEntity = manageGoalEntity;
        mResourceMap.put("" + RecordType.DRUG.intVal(), R.drawable.icon_rcd_drug);
        mResourceMap.put(
                "" + RecordType.INSULIN.intVal(), R.drawable.icon_rcd_drug);
        mResourceMap.put(
                "" + RecordType.BLOOD.intVal(), R.drawable.icon_rcd_sugar);
        mResourceMap.put(
                "" + RecordType.EXERCISE.intVal(), R.drawable.icon_rcd_sport);
        mResourceMap.put("" + RecordType.MEAL.intVal(), R.drawable.icon_rcd_meal);
        mResourceMap.put("" + RecordType.EXAM.intVal(), R.drawable.icon_rcd_check);
        mResourceMap.put("" + RecordType.MOOD.intVal(), R.drawable.icon_rcd_mood);
        mResourceMap.put(
                "" + RecordType.PEDOMETER.intVal(), R.drawable.icon_rcd_pedometer);

        mDrugDao = ((PDApplication) ((Activity) _context).getApplication())
                .getDaoSession().getDrugDao();
    }

    /**
     * Holder that fills the inherited row views. Views are reused across rows, so any field a
     * branch does not set keeps the value from the row it last showed.
     */
    public class RecordViewHolder extends BaseRecordViewHolder {
        @Override
        protected void populateItemView(View convertView, SectionRow row,
                int position) {
            // The base binding runs first. Then rows whose object is a String only set the date
            // header, and any other non-Rcd object leaves the row as the base bound it.
            super.populateItemView(convertView, row, position);
            Rcd rcd;
            Object obj = row.obj;
            if (obj instanceof Rcd) {
                rcd = (Rcd) obj;
            } else {
                if (obj instanceof String) {
                    mTextHeadDate.setText(obj.toString());
                }
                return;
            }
            // This runs before the try block, so a non-numeric type string is not caught by the
            // handler at the end.
            int type = Integer.parseInt(rcd.getType());
            try {

                // Resets the colour because only the blood-sugar branch sets a different one, and
                // a reused view could still hold it.
                mTextValue.setTextColor(Color.BLACK);
                String remark = rcd.getNotes();
                // action_time is parsed as epoch milliseconds and shown as HH:mm, followed by the
                // notes, or nothing when the notes are null.
                mTextTime.setText(new StringBuilder(new DateTime(Long.parseLong(rcd.getAction_time())).toString("HH:mm"))
                        .append(" ").append(CommonUtility.Utility.isNull(remark) ? "" : remark));
                String tempString = rcd.getContent();
                // An empty object stands in when the content is null, so the has() checks below
                // work without a null check.
                JSONObject jsonObject = new JSONObject();
                if (!CommonUtility.Utility.isNull(tempString)) {
                    jsonObject = new JSONObject(tempString);
                }
                // An icon is set only when the type has an entry in mResourceMap; otherwise the
                // reused view keeps its previous icon.
                if (!CommonUtility.Utility.isNull(mResourceMap.get(rcd.getType()))) {
                    if (type == RecordType.EXERCISE.intVal()) {
                        if (jsonObject.has("exercise_type")) {
                            // getInt throws JSONException when exercise_type is not numeric. The
                            // outer catch then skips the rest of this row's binding.
                            Integer tempResId = mIconMap.get(jsonObject.getInt("exercise_type"));
                            if (!CommonUtility.Utility.isNull(tempResId)) {
                                mImageIcon.setImageResource(tempResId);
                            } else {
                                mImageIcon.setImageResource(R.drawable.sport_other_light);
                            }
                        } else {
                            mImageIcon.setImageResource(R.drawable.sport_other_light);
                        }
                    } else if (type == RecordType.BLOOD.intVal()) {
                        BloodSugarContent bloodSugarContent = rcd
                                .getContent(BloodSugarContent.class);
                        // device_type "1" and "2" each pick a device-specific icon; any other
                        // value, including null, uses the generic blood-sugar icon.
                        if ("1".equals(bloodSugarContent.device_type)) {
                            mImageIcon.setImageResource(R.drawable.icon_rcd_yuyue);
                        } else if ("2".equals(bloodSugarContent.device_type)) {// 米优
                            mImageIcon.setImageResource(R.drawable.icon_rcd_miyou);
                        } else {// 其他
                            mImageIcon.setImageResource(mResourceMap.get(rcd.getType()));
                        }
                    } else {
                        mImageIcon.setImageResource(mResourceMap.get(rcd.getType()));
                    }
                }

                // 判断逻辑
                if (type == RecordType.BLOOD.intVal()) { // 血糖
                    BloodSugarContent bloodSugarContent = rcd
                            .getContent(BloodSugarContent.class);

                    // 判断组件是否显示
                    mImageLoaderPic.setVisibility(View.GONE);
                    mLayoutRight.setVisibility(View.VISIBLE);

                    // When the situation code has no label, the stored situation is replaced with
                    // the map's value for the key "随机", but dataType itself stays null for the
                    // title below.
                    String dataType = BloodSugarContent.BLOOD_SUGAR_SITUATION.get(bloodSugarContent.bldsugar_situation);
                    if (CommonUtility.Utility.isNull(dataType)) {
                        bloodSugarContent.bldsugar_situation = BloodSugarContent.BLOOD_SUGAR_SITUATION.get("随机");
                    }
                    // Writes the possibly corrected content back, so the record's JSON holds the
                    // replaced situation from now on.
                    rcd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(bloodSugarContent));
                    mTextTitle.setText(CommonUtility.formatString(dataType, "血糖"));
                    // A null or non-numeric value throws here, and the catch leaves the value,
                    // unit and colour unset. The format gives one decimal, e.g. 5.63 becomes
                    // "5.6", with the default locale's decimal separator.
                    float value = Float.parseFloat(bloodSugarContent.bldsugar_value);
                    mTextValue.setText(String.format(Locale.getDefault(),
                            "%.1f", value));

                    int colorValue;
                    // The patient client and the YiDu client colour the value without a goal;
                    // other clients pass mManageGoalEntity, which may be null.
                    if (mIsPatientClient || PDUtility.isYiDuClient(_context)) {
                        colorValue = bloodSugarContent.getValueColor(_context);
                    } else {
                        colorValue = bloodSugarContent.getValueColor(
                                _context, mManageGoalEntity);
                    }

                    // Only these two colour values show an arrow, low or high. Any other colour
                    // leaves mImgBloodTip as it was.
                    switch (colorValue) {
                        case 0xffee6955:
                            mImgBloodTip.setImageResource(R.drawable.blood_arrow_low);
                            mImgBloodTip.setVisibility(View.VISIBLE);
                            break;
                        case 0xfffc980a:
                            mImgBloodTip.setImageResource(R.drawable.blood_arrow_high);
                            mImgBloodTip.setVisibility(View.VISIBLE);
                            break;
                    }
                    mTextValue.setTextColor(colorValue);

                    mTextUnit.setText("mmol/L");
                } else if (type == RecordType.MEAL.intVal()) {// 饮食
                    FoodContent foodContent = rcd.getContent(FoodContent.class);

                    // 判断组件是否显示

                    mImageLoaderPic.setVisibility(View.VISIBLE);
                    // Meal rows show a picture instead of the right-hand value block.
                    mLayoutRight.setVisibility(View.GONE);

                    // meal_situation must end up as one of the six SITUATION codes, because its
                    // label is looked up in SITUATION_HASHMAP just below.
                    if (CommonUtility.Utility.isNull(foodContent.meal_situation)) {
                        // 如果餐次为空，根据记录时间计算
                        int currentHour = new DateTime(Long.parseLong(rcd.getAction_time())).getHourOfDay();
                        String mealType = "";
                        // This uses the hour of the record's action_time. getHourOfDay
                        // is 0 to 23, so 15:30 gives hour 15, which maps to "4".
                        if (currentHour >= 0 && currentHour <= 10) {
                            mealType = SITUATION_MORNING;
                        } else if (10 < currentHour && currentHour <= 11) {
                            mealType = SITUATION_MORNING_MORE;
                        } else if (11 < currentHour && currentHour <= 14) {
                            mealType = SITUATION_NOON;
                        } else if (14 < currentHour && currentHour <= 16) {
                            mealType = SITUATION_NOON_MORE;
                        } else if (16 < currentHour && currentHour <= 20) {
                            mealType = SITUATION_NIGHT;
                        } else if (20 < currentHour && currentHour <= 24) {
                            mealType = SITUATION_NIGHT_MORE;
                        }
                        foodContent.meal_situation = mealType;
                    }

                    String kaluli = foodContent.meal_cal;

                    // The title is the meal label plus, when calories exist, a small grey suffix.
                    // For example "3" with meal_cal "450" gives the lunch label followed by
                    // "(450千卡)".
                    StringBuilder builder = new StringBuilder(SITUATION_HASHMAP.get(foodContent.meal_situation));

                    if (!CommonUtility.Utility.isNull(kaluli)) {
                        builder.append("<small><font color='#aaaaaa'>  ("
                                + kaluli + "千卡)</font></small>");
                    }

                    if (!CommonUtility.Utility.isNull(builder)) {
                        mTextTitle.setText(Html.fromHtml(builder.toString()));
                    }
                    // Replaces the earlier time text: for meals the meal name follows the time
                    // instead of the notes.
                    mTextTime.setText(new StringBuilder(new DateTime(Long.parseLong(rcd.getAction_time())).toString("HH:mm"))
                            .append(" ").append(foodContent.getMeal_name()));

                    // A meal_situation derived from the record time is stored back into the record
                    // content.
                    rcd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(foodContent));

                    // The patient client reads getPictures and other clients read getPic. Only the
                    // first entry is shown, and a null or empty array hides the picture.
                    String[] pics = null;
                    if (mIsPatientClient) {
                        pics = rcd.getPictures();
                    } else {
                        pics = rcd.getPic();
                    }
                    if (!CommonUtility.Utility.isNull(pics)) {
                        if (pics.length > 0) {
                            String glideUrl = pics[0];
                            // The meal URL is passed as stored, unlike the exam branch, which
                            // formats it first.
                            mImageLoaderPic.loadImage(glideUrl);
                            mImageLoaderPic.setVisibility(View.VISIBLE);
                        } else {
                            mImageLoaderPic.setVisibility(View.GONE);
                        }
                    } else {
                        mImageLoaderPic.setVisibility(View.GONE);
                    }
                } else if (type == RecordType.EXERCISE.intVal()) {// 运动

                    SportContent sportContent = rcd.getContent(SportContent.class);
                    mImageLoaderPic.setVisibility(View.GONE);
                    mLayoutRight.setVisibility(View.VISIBLE);
                    // The check uses the decoded exercise_name, but the title is read again from
                    // the raw JSON object.
                    if (!CommonUtility.Utility.isNull(sportContent.exercise_name)) {
                        mTextTitle.setText(jsonObject.getString("exercise_name"));
                    } else {
                        // A missing name becomes "其它" in both type_name and exercise_name, and
                        // that is written back into the record below.
                        sportContent.type_name = "其它";
                        sportContent.exercise_name = "其它";
                        mTextTitle.setText("其它");
                    }
                    mTextValue.setText(sportContent.exercise_duration);
                    mTextUnit.setText("分钟");

                    rcd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(sportContent));
                } else if (type == RecordType.PEDOMETER.intVal()) {// 计步
                    SportContent sportContent = rcd.getContent(SportContent.class);
                    mImageLoaderPic.setVisibility(View.GONE);
                    mLayoutRight.setVisibility(View.VISIBLE);
                    mTextTitle.setText("计步器");

                    // device_type 0 and 1 choose their icons; any other value keeps the icon
                    // chosen from mResourceMap above.
                    switch (sportContent.device_type) {
                        case 0:
                            mImageIcon.setImageResource(R.drawable.icon_rcd_pedometer);
                            break;
                        case 1:
                            mImageIcon.setImageResource(R.drawable.icon_rcd_mi);
                            break;
                    }
                    mTextValue.setText(sportContent.steps_cnt);
                    mTextUnit.setText("步");
                } else if (type == RecordType.DRUG.intVal() || type == RecordType.INSULIN.intVal()) {// 药品
                    TempDrugContent tempDrugContent = rcd.getContent(TempDrugContent.class);
                    mImageLoaderPic.setVisibility(View.GONE);
                    mLayoutRight.setVisibility(View.VISIBLE);

                    // Only the first drug of the record is shown, and an empty list leaves the
                    // title, value and unit as the reused view had them.
                    if (tempDrugContent.drugs.size() > 0) {
                        DrugContent drugContent = tempDrugContent.drugs.get(0);
                        Drug drug = mDrugDao.queryBuilder()
                                .where(DrugDao.Properties.Id.eq(drugContent.drug_id))
                                .unique();
                        if (!CommonUtility.Utility.isNull(drug)) {
                            // A drug flagged as other shows the record's alias as its title and
                            // sets no unit or dose. A drug id not in the table shows "其它".
                            if (!drug.isOther()) {
                                mTextUnit.setText(drug.getUnit());
                                mTextTitle.setText(drug.getName());
                            } else {
                                mTextTitle.setText(drugContent.alias);
                            }
                        } else {
                            mTextTitle.setText("其它");
                        }
                        if (!CommonUtility.Utility.isNull(drug) && !drug.isOther()) {
                            mTextValue.setText(drugContent.drug_dose);
                        }

                    }
                } else if (type == RecordType.MOOD.intVal()) {// 心情

                    MoodContent moodContent = rcd.getContent(MoodContent.class);
                    mImageLoaderPic.setVisibility(View.GONE);
                    mLayoutRight.setVisibility(View.VISIBLE);
                    mTextTitle.setText("心情");
                    // An absent mood defaults to "1". The code indexes MOODSTRINGS and
                    // MOODS_DRAWABLES directly, so "3" selects entry 3 in both arrays.
                    if (CommonUtility.Utility.isNull(moodContent.mood)) {
                        moodContent.mood = "1";
                    }
                    mTextValue.setText(MOODSTRINGS[Integer.parseInt(moodContent.mood)]);
                    // Only the icon lookup has its own fallback to entry 1. An out-of-range code
                    // already throws at the text lookup above and reaches the outer catch instead.
                    try {
                        mImageIcon.setImageResource(MOODS_DRAWABLES[Integer.parseInt(moodContent.mood)]);
                    } catch (Exception e) {
                        mImageIcon.setImageResource(MOODS_DRAWABLES[1]);
                    }
                } else if (type == RecordType.EXAM.intVal()) {// 检查

                    // Exam rows show only the title "检查" and the first picture, with no value
                    // block.
                    mImageLoaderPic.setVisibility(View.VISIBLE);
                    mLayoutRight.setVisibility(View.GONE);
                    mTextTitle.setText("检查");

                    String[] pictrues = null;
                    if (mIsPatientClient) {
                        pictrues = rcd.getPictures();
                    } else {
                        pictrues = rcd.getPic();

                    }
                    if (!CommonUtility.Utility.isNull(pictrues) && pictrues.length > 0) {
                        String imagePath = pictrues[0];
                        mImageLoaderPic.loadImage(CommonUtility.ImageUtility.formatUrl(imagePath));
                    }
                } else if (type == RecordType.BLDPRESSURE.intVal()) {// 血压

                } else if (type == RecordType.WH.intVal()) {// 体重

                } else if (type == RecordType.HBA.intVal()) {// 糖化血红蛋白

                }
            } catch (Exception e) {
                // Any failure inside the try leaves the rest of this row's views as they were when
                // the exception happened.
                e.printStackTrace();
            }
        }
    }

    /**
     * Meal-slot codes stored in FoodContent.meal_situation; the time-based derivation above
     * assigns them by hour: 0–10, 11, 12–14, 15–16, 17–20 and 21 onward.
     */
    public static final String SITUATION_MORNING = "1";
    public static final String SITUATION_MORNING_MORE = "2";
    public static final String SITUATION_NOON = "3";
    public static final String SITUATION_NOON_MORE = "4";
    public static final String SITUATION_NIGHT = "5";
    public static final String SITUATION_NIGHT_MORE = "6";
    /**
     * Labels for the six meal-slot codes, used to build the meal row title.
     */
    public static final HashMap<String, String> SITUATION_HASHMAP = new HashMap<String, String>();

    static {
        SITUATION_HASHMAP.put(SITUATION_MORNING, "早餐");
        SITUATION_HASHMAP.put(SITUATION_MORNING_MORE, "早餐加餐");
        SITUATION_HASHMAP.put(SITUATION_NOON, "午餐");
        SITUATION_HASHMAP.put(SITUATION_NOON_MORE, "午餐加餐");
        SITUATION_HASHMAP.put(SITUATION_NIGHT, "晚餐");
        SITUATION_HASHMAP.put(SITUATION_NIGHT_MORE, "晚餐加餐");
    }

    /**
     * Entry 0 is empty so that mood codes 1 to 5 index the array directly. It parallels
     * MOODS_DRAWABLES position by position.
     */
    public static final String[] MOODSTRINGS = new String[]{"", "高兴", "生气", "悲伤", "忧郁", "一般"};

    // 1高兴,2生气,3悲伤,4忧郁,5一般
    public static final int[] MOODS_DRAWABLES = new int[]{
            0, R.drawable.mood_happy_press, R.drawable.mood_angry_press,
            R.drawable.mood_sad_press, R.drawable.mood_melancholia_press,
            R.drawable.mood_normal_press,};
}
