/*
 * Checks that tapping a day on the home calendar selects it and shows its state, and that the
 * month arrows move the selection to the first of the next and previous month.
 */
package com.sq.jingqi;

import android.app.Activity;

import com.sq.jingqi.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Test
    public void tappingADayAndTheMonthButtonsMoveTheSelection() throws Exception {
        int today = Apps.day(0).get(Calendar.DAY_OF_MONTH);
        Calendar day = Apps.day((today == 15 ? 16 : 15) - today);
        // The chosen day is the 15th, or the 16th when today is the 15th, and the cycle starts 14
        // days before it. For example, today the 20th gives 19 days ago, so the chosen day is
        // ovulation.
        Apps.saveCycle(14 - day.get(Calendar.DAY_OF_MONTH) + today);
        Activity main = Apps.launch();

        Apps.selectDay(main, day);
        assertEquals(MyUtils.getLastAuntTimeStr(day.getTime()), Apps.text(main, R.id.tv_current_month));
        assertEquals("排卵期", Apps.text(main, R.id.tv_today_state));

        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, 1);
        Apps.click(main, R.id.iv_btn_next_month);
        assertEquals(MyUtils.getLastAuntTimeStr(day.getTime()), Apps.text(main, R.id.tv_current_month));
        day.add(Calendar.MONTH, -1);
        Apps.click(main, R.id.iv_btn_last_month);
        assertEquals(MyUtils.getLastAuntTimeStr(day.getTime()), Apps.text(main, R.id.tv_current_month));
    }
}
