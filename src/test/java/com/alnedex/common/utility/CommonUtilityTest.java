package com.alnedex.common.utility;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilityTest {

    public static class Goal {
        public String name;
        public int level;
    }

    public static class Record {
        public String uuid;
        public String content;
        public long actionTime;
        public Double value;
    }

    public static class Base<T> {
    }

    public static class Concrete extends Base<Goal> {
    }

    public static class Deeper extends Concrete {
    }

    @Test
    public void isNullTreatsEmptyBlankNullTextAndEmptyArraysAsNullButNotEmptyCollections() {
        assertTrue(CommonUtility.Utility.isNull(null));
        assertTrue(CommonUtility.Utility.isNull(""));
        assertTrue(CommonUtility.Utility.isNull("   "));
        assertTrue(CommonUtility.Utility.isNull("null"));
        assertFalse(CommonUtility.Utility.isNull(new ArrayList<Object>()));
        assertTrue(CommonUtility.Utility.isNull(new ArrayList<String>()));
        assertFalse(CommonUtility.Utility.isNull(Collections.emptyMap()));
        assertFalse(CommonUtility.Utility.isNull(new JSONArray()));
        assertTrue(CommonUtility.Utility.isNull(new String[0]));
        assertFalse(CommonUtility.Utility.isNull("0"));
        assertFalse(CommonUtility.Utility.isNull(Collections.singletonList("a")));
        assertFalse(CommonUtility.Utility.isNull(new JSONObject()));
        assertFalse(CommonUtility.Utility.isNull(0));
    }

    @Test
    public void numberFormattingRoundsHalfUpAndDropsTrailingZeros() {
        assertEquals("a1null2.5", CommonUtility.formatString("a", 1, null, 2.5));
        // income in fen shown in yuan: 12345 -> 123.45, 50000 -> 500
        assertEquals("123.45", CommonUtility.Utility.formatDouble2String(12345 / 100d, 2));
        assertEquals("500", CommonUtility.Utility.formatDouble2String(50000 / 100.0));
        assertEquals("0.13", CommonUtility.Utility.formatDouble2String(0.125));
        assertEquals(4.5, CommonUtility.Utility.formatDouble(4.45, 1), 0);
        assertEquals(2.6f, CommonUtility.Utility.formatFloat(2.55f, 1), 0);
        assertEquals("5.6", CommonUtility.Utility.formatStr2Num("5.60", 1));
        assertEquals("7.0", CommonUtility.Utility.formatStr2Num("7", 1));
        assertEquals("abc", CommonUtility.Utility.formatStr2Num("abc", 1));
        assertEquals("", CommonUtility.Utility.formatStr2Num(null, 1));
        assertEquals(1.23, CommonUtility.Utility.formatStr2Double("1.234", 2), 0);
        assertEquals(0, CommonUtility.Utility.formatStr2Double("x", 2), 0);
        assertEquals(3.3f, CommonUtility.Utility.formatStr2Float(" 3.26 ", 1), 0);
    }

    @Test
    public void textRulesForPhoneNameLengthPasswordAndUrls() {
        assertTrue(CommonUtility.Utility.isMobile("13800138000"));
        assertFalse(CommonUtility.Utility.isMobile("1380013800"));
        assertFalse(CommonUtility.Utility.isMobile("23800138000"));
        // a Chinese character counts twice against the 16 of a remark name
        assertEquals(8, CommonUtility.Utility.length("张三ab12"));
        assertTrue(CommonUtility.Utility.length("一二三四五六七八九") > 16);
        assertTrue(CommonUtility.regexPassword("abc123"));
        assertFalse(CommonUtility.regexPassword("abc12"));
        assertFalse(CommonUtility.regexPassword("_abc123"));
        assertFalse(CommonUtility.regexPassword("abc 123"));
        assertTrue(CommonUtility.Utility.checkUrl("https://example.org/a?b=1"));
        assertFalse(CommonUtility.Utility.checkUrl("example.org"));
        assertEquals(CommonUtility.Utility.operateUrl("http://h/a/?x=1"), CommonUtility.Utility.operateUrl("http://h/a#top"));
        assertTrue(CommonUtility.Utility.isHasSpecialStr("a#b"));
        assertEquals("ab", CommonUtility.Utility.specialStr("a#b"));
        assertEquals("a%20b%26c".replace("%20", "+"), CommonUtility.Utility.encode("a b&c"));
        assertEquals(Goal.class, ((java.lang.reflect.ParameterizedType) CommonUtility.Utility.getType(Deeper.class, Base.class)).getActualTypeArguments()[0]);
    }

    @Test
    public void calendarRulesForDatesAgesAndDurations() {
        long day = new LocalDate(2020, 3, 5).toDateTimeAtStartOfDay().getMillis();
        assertEquals(day, CommonUtility.CalendarUtility.formatDate2Millis("2020-03-05"));
        assertEquals(0L, CommonUtility.CalendarUtility.formatDate2Millis("5/3/2020"));
        assertEquals(day, CommonUtility.CalendarUtility.getLongMillis("20200305", "yyyyMMdd"));
        assertEquals(7, CommonUtility.CalendarUtility.getDayCount(day, day + 7 * 86400000L + 3600000L));
        assertEquals("03", CommonUtility.CalendarUtility.autoPlus0(3));
        assertEquals("12", CommonUtility.CalendarUtility.autoPlus0(12));
        assertEquals("65\"", CommonUtility.CalendarUtility.formatSecond(65400 / 1000));

        LocalDate today = LocalDate.now();
        long born = today.minusYears(30).plusDays(1).toDateTimeAtStartOfDay().getMillis();
        assertEquals(29, CommonUtility.CalendarUtility.getAge(born));
        assertEquals(45, CommonUtility.CalendarUtility.getBornDay(today.minusDays(45).toDateTimeAtStartOfDay().getMillis()));
        assertEquals("2年", CommonUtility.CalendarUtility.getDiabetesDay(today.minusYears(2).minusMonths(3).toDateTimeAtStartOfDay().getMillis()));
        assertEquals("4个月", CommonUtility.CalendarUtility.getDiabetesDay(today.minusMonths(4).toDateTimeAtStartOfDay().getMillis()));
        assertEquals("10天", CommonUtility.CalendarUtility.getDiabetesDay(today.minusDays(10).toDateTimeAtStartOfDay().getMillis()));
        assertEquals("", CommonUtility.CalendarUtility.getDiabetesDay(0L));

        DateTime now = DateTime.now();
        assertTrue(CommonUtility.CalendarUtility.isToday(now));
        assertTrue(CommonUtility.CalendarUtility.isYesterday(now.minusDays(1)));
        assertEquals(now.toString("HH:mm"), CommonUtility.CalendarUtility.formatMessageDate(now.getMillis()));
        assertEquals(now.minusDays(1).toString("昨天 HH:mm"), CommonUtility.CalendarUtility.formatMessageDate(now.minusDays(1).getMillis()));
        assertEquals("2001-02-03 04:05", CommonUtility.CalendarUtility.formatMessageDate(new DateTime(2001, 2, 3, 4, 5).getMillis()));
        assertNull(CommonUtility.CalendarUtility.formatMessageDate(null));
        assertEquals(0L, Long.parseLong(CommonUtility.CalendarUtility.getCurrentWithoutMill()) % 1000L);
        assertTrue(CommonUtility.CalendarUtility.getCurrentDate(0, 16).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // Calendar.HOUR_OF_DAY is 11: the automatic time of a random blood sugar is "HH:mm"
        assertTrue(CommonUtility.CalendarUtility.getCurrentDate(java.util.Calendar.HOUR_OF_DAY, 16).matches("\\d{2}:\\d{2}"));
        // 2020-03-01 is a Sunday: weeks start on Sunday, so the 8th opens the second week
        assertEquals(1, CommonUtility.CalendarUtility.getWeekOfMonth(new LocalDate(2020, 3, 7).toDate()));
        assertEquals(2, CommonUtility.CalendarUtility.getWeekOfMonth(new LocalDate(2020, 3, 8).toDate()));
    }

    @Test
    public void checkTimeoutComparesWithTheStoredTimeOrTheGivenDefault() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // nothing stored: a default of 0 expires (fetch once a week), a default of now does not
        assertTrue(CommonUtility.CalendarUtility.checkTimeout(context, "SHARE_GET_SPORT_DATE", 7 * 24 * 3600 * 1000L, 0L));
        assertFalse(CommonUtility.CalendarUtility.checkTimeout(context, "BannerHost", 10000L, now));
        CommonUtility.SharedPreferencesUtility.put(context, "SHARE_GET_SPORT_DATE", now - 1000L);
        assertFalse(CommonUtility.CalendarUtility.checkTimeout(context, "SHARE_GET_SPORT_DATE", 7 * 24 * 3600 * 1000L, 0L));
        CommonUtility.SharedPreferencesUtility.put(context, "BannerHost", now - 20000L);
        assertTrue(CommonUtility.CalendarUtility.checkTimeout(context, "BannerHost", 10000L, now));
    }

    @Test
    public void preferencesKeepTypesAndSeparateTheDefaultFileFromNamedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        CommonUtility.SharedPreferencesUtility.put(context, "access_id", "A1");
        CommonUtility.SharedPreferencesUtility.put(context, "setting_preference", "access_id", "B2");
        CommonUtility.SharedPreferencesUtility.put(context, "count", 3);
        CommonUtility.SharedPreferencesUtility.put(context, "time", 5L);
        CommonUtility.SharedPreferencesUtility.put(context, "setting_preference", "open", true);
        assertEquals("A1", CommonUtility.SharedPreferencesUtility.getString(context, "access_id", ""));
        assertEquals("B2", CommonUtility.SharedPreferencesUtility.getString(context, "setting_preference", "access_id", ""));
        assertEquals(3, CommonUtility.SharedPreferencesUtility.getInt(context, "count", 0));
        assertEquals(5L, CommonUtility.SharedPreferencesUtility.getLong(context, "time", 0L));
        assertTrue(CommonUtility.SharedPreferencesUtility.getBoolean(context, "setting_preference", "open", false));
        assertFalse(CommonUtility.SharedPreferencesUtility.getBoolean(context, "open", false));
        CommonUtility.SharedPreferencesUtility.put(context, "access_id", null);
        assertEquals("none", CommonUtility.SharedPreferencesUtility.getString(context, "access_id", "none"));
    }

    @Test
    public void jsonConversionsFillObjectsListsAndMaps() throws Exception {
        JSONObject goal = new JSONObject("{\"name\":\"fasting\",\"level\":2,\"extra\":true}");
        Goal g = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(goal, Goal.class);
        assertEquals("fasting", g.name);
        assertEquals(2, g.level);
        assertNull(CommonUtility.JSONObjectUtility.convertJSONObject2Obj((JSONObject) null, Goal.class));

        List<Goal> goals = CommonUtility.JSONObjectUtility.convertJSONArray2Array(new JSONArray("[{\"name\":\"a\"},5,{\"name\":\"b\"}]"), Goal.class);
        assertEquals(2, goals.size());
        assertEquals("b", goals.get(1).name);
        assertNull(CommonUtility.JSONObjectUtility.convertJSONArray2Array((JSONArray) null, Goal.class));
        assertEquals(1, CommonUtility.JSONObjectUtility.convertJSONArray2Array("[{\"name\":\"c\"}]", Goal.class).size());
        assertNull(CommonUtility.JSONObjectUtility.convertJSONArray2Array("oops", Goal.class));

        // the reflect variant keeps a nested object as its JSON text and converts number texts
        List<Record> records = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(new JSONArray(
                "[{\"uuid\":\"u1\",\"content\":{\"bldsugar_value\":\"5.6\"},\"actionTime\":\"1500\",\"value\":3}]"), Record.class);
        assertEquals(1, records.size());
        assertEquals("u1", records.get(0).uuid);
        assertEquals("5.6", new JSONObject(records.get(0).content).getString("bldsugar_value"));
        assertEquals(1500L, records.get(0).actionTime);
        assertEquals(3.0, records.get(0).value, 0);

        assertEquals("[a, b]", CommonUtility.JSONObjectUtility.convertJSONObject2Map("{\"a\":1,\"b\":{\"c\":2}}").keySet().toString());
        assertEquals(0, CommonUtility.JSONObjectUtility.strConvertJSONObject("not json").length());
    }
}
