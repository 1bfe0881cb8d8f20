/*
 * Date helpers and the cycle-state rule, working with yyyy-MM-dd strings in the default time zone;
 * getAuntState reads the three stored cycle values and names the state of a given day.
 */
package com.sq.jingqi.utils;

import android.content.Context;

import com.sq.jingqi.bean.MyAuntCalendarBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static String getLastAuntTimeStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * @return 当天0点，空串或格式不对时为null
     */
    public static Date getLastAuntTimeDate(String lastAuntTimeStr) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(lastAuntTimeStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 由上次月经开始日、经期天数和周期天数算出某天的状态：月经期、排卵期、易孕期或安全期。
     * 排卵日为下次月经前第14天，易孕期为排卵日前5天到后4天。
     */
    public static MyAuntCalendarBean getAuntState(Context context, long timeInMillis) {
        int meanDurationTime = MySpUtils.getInt(context, "meanDurationTime", 0);
        int intervalBetweenTime = MySpUtils.getInt(context, "intervalBetweenTime", 0);
        Date lastAuntTimeDate = getLastAuntTimeDate(MySpUtils.getString(context, "lastAuntTime", ""));
        // Until setup is complete, or with a zero period or interval, every day is reported as
        // safe.
        if (lastAuntTimeDate == null || meanDurationTime == 0 || intervalBetweenTime == 0) {
            return new MyAuntCalendarBean("安全期");
        }
        // Formatting and reparsing truncate the time to local midnight, so 15:00 and 00:00 of one
        // day give the same result.
        Date day = getLastAuntTimeDate(getLastAuntTimeStr(new Date(timeInMillis)));
        // Rounding absorbs 23- or 25-hour days around daylight-saving changes. Java's % keeps the
        // sign, so a day before the start comes out negative: -1 % 28 = -1, which is moved to 27
        // below.
        long dayOfCycle = Math.round((day.getTime() - lastAuntTimeDate.getTime()) / (double) DAY_MILLIS) % intervalBetweenTime;
        if (dayOfCycle < 0) {
            dayOfCycle += intervalBetweenTime;
        }
        // For 28 days, ovulation is cycle day 14 and the fertile days are 9 to 18; period days are
        // checked first and win where the ranges overlap.
        int ovulationDay = intervalBetweenTime - 14;
        if (dayOfCycle < meanDurationTime) {
            return new MyAuntCalendarBean("月经期");
        } else if (dayOfCycle == ovulationDay) {
            return new MyAuntCalendarBean("排卵期");
        } else if (dayOfCycle >= ovulationDay - 5 && dayOfCycle <= ovulationDay + 4) {
            return new MyAuntCalendarBean("易孕期");
        }
        return new MyAuntCalendarBean("安全期");
    }
}
