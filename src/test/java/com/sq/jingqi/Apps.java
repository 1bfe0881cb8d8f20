package com.sq.jingqi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.sq.jingqi.utils.MySpUtils;
import com.sq.jingqi.utils.MyUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in tests: what the phone does around the app. */
public final class Apps {
    /** Saves what setup would: a 5-day period in a 28-day cycle that started daysAgo days ago. */
    public static void saveCycle(int daysAgo) {
        Application app = RuntimeEnvironment.getApplication();
        MySpUtils.putString(app, "lastAuntTime", MyUtils.getLastAuntTimeStr(day(-daysAgo).getTime()));
        MySpUtils.putInt(app, "meanDurationTime", 5);
        MySpUtils.putInt(app, "intervalBetweenTime", 28);
    }

    /** Today plus the given days. */
    public static Calendar day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** Starts the launcher activity that the manifest names, as the phone's launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Shows the activity that the intent names, following one that finishes and hands on at once. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return activity.isFinishing() && next != null ? open(next) : activity;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Moves Home's calendar to the day's month with the arrow buttons, then taps the day's cell. */
    public static void selectDay(Activity activity, Calendar day) {
        CalendarView calendarView = activity.findViewById(R.id.cv_aunt);
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(calendarView.getSelectedCalendar().getTimeInMillis());
        int months = (day.get(Calendar.YEAR) - shown.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - shown.get(Calendar.MONTH);
        for (; months != 0; months -= Integer.signum(months)) {
            click(activity, months > 0 ? R.id.iv_btn_next_month : R.id.iv_btn_last_month);
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = 6 + first.get(Calendar.DAY_OF_WEEK) + day.get(Calendar.DAY_OF_MONTH) - 1;
        tap(calendarView, (cell % 7 + 0.5f) * calendarView.getWidth() / 7, (cell / 7 + 0.5f) * calendarView.getHeight() / 7);
    }

    public static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
