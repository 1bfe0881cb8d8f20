/*
 * End-to-end cycle tests: setup validation and saving, the state and tip the home and care tabs
 * show for chosen days, toggling the period from the home image, and getAuntState on fixed offsets
 * from one start day.
 */
package com.sq.jingqi;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sq.jingqi.activity.MainActivity;
import com.sq.jingqi.utils.MySpUtils;
import com.sq.jingqi.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CycleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setupThenHomeAndCareShowTheCycle() throws Exception {
        // With empty preferences, the launcher activity hands on to setup, which is what launch
        // returns.
        Activity setup = Apps.launch();
        ((EditText) setup.findViewById(R.id.setup_interval_between_time)).setText("28");
        Apps.click(setup, R.id.setup_save);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // The blank period length keeps anything from being stored.
        assertEquals(0, MySpUtils.getInt(app, "intervalBetweenTime", 0));

        ((EditText) setup.findViewById(R.id.setup_mean_duration_time)).setText("5");
        // Started two days ago: today is cycle day 2, inside the 5-day period.
        Calendar start = Apps.day(-2);
        ((DatePicker) setup.findViewById(R.id.setup_last_aunt_time)).updateDate(
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        Apps.click(setup, R.id.setup_save);
        Activity main = Apps.open(shadowOf(setup).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        assertEquals("月经期", Apps.text(main, R.id.tv_today_state));
        assertEquals("月经期间不能同房", Apps.text(main, R.id.tv_next_aunt_time_tip));

        Apps.click(main, R.id.main_tab_care);
        assertEquals("您当前正处于月经期", Apps.text(main, R.id.tv_aunt_state));
        assertTrue(Apps.text(main, R.id.care_tv).startsWith("经期不宜吃凉的食物"));
        // The care grids list period-time food and activities in adapter order.
        assertEquals(Arrays.asList("蔬菜", "红枣", "喝热水"), names(main, R.id.rv_dietary_recommendations_list));
        assertEquals(Arrays.asList("保持清洁", "打太极", "适当休息"), names(main, R.id.rv_activity_recommendations_list));

        Apps.click(main, R.id.main_tab_home);
        // 12 days ahead is cycle day 14, ovulation in a 28-day cycle; 8 ahead is day 10, fertile;
        // 18 ahead is day 20, safe.
        Apps.selectDay(main, Apps.day(12));
        assertEquals("排卵期", Apps.text(main, R.id.tv_today_state));
        assertEquals("怀孕几率很高", Apps.text(main, R.id.tv_next_aunt_time_tip));
        Apps.selectDay(main, Apps.day(8));
        assertEquals("易孕期-预测", Apps.text(main, R.id.tv_today_state));
        Apps.selectDay(main, Apps.day(18));
        assertEquals("安全期", Apps.text(main, R.id.tv_today_state));
    }

    @Test
    public void periodToggleStoresItsEndAndCareFollows() throws Exception {
        // Today is cycle day 6, just past the 5-day period, so the care tab shows the safe-time
        // lists.
        Apps.saveCycle(6);
        Activity main = Apps.launch();
        Apps.click(main, R.id.main_tab_care);
        assertEquals("您当前正处于安全期", Apps.text(main, R.id.tv_aunt_state));
        assertEquals(Arrays.asList("火锅", "烧烤", "甜品"), names(main, R.id.rv_dietary_recommendations_list));
        assertEquals(Arrays.asList("逛街", "健身", "约会"), names(main, R.id.rv_activity_recommendations_list));
        Apps.click(main, R.id.main_tab_home);

        assertEquals(R.mipmap.home_aunt_no, auntImage(main));

        // Toggling on tomorrow, cycle day 7, stores a period length of 7, which puts today, day 6,
        // back inside the period.
        Apps.selectDay(main, Apps.day(1));
        Apps.click(main, R.id.home_aunt);
        assertEquals(7, MySpUtils.getInt(app, "meanDurationTime", 0));
        assertEquals(R.mipmap.home_aunt_yes, auntImage(main));
        assertEquals("您当前正处于月经期", Apps.text(main, R.id.tv_aunt_state));

        String lastAuntTime = MySpUtils.getString(app, "lastAuntTime", "");
        // Seven days back is cycle day -1, that is 27, a safe day; toggling there is refused with
        // a toast and both stored values stay unchanged.
        Apps.selectDay(main, Apps.day(-7));
        assertEquals("安全期", Apps.text(main, R.id.tv_today_state));
        Apps.click(main, R.id.home_aunt);
        assertEquals("月经最短持续2天", ShadowToast.getTextOfLatestToast());
        assertEquals(7, MySpUtils.getInt(app, "meanDurationTime", 0));
        assertEquals(lastAuntTime, MySpUtils.getString(app, "lastAuntTime", ""));
    }

    @Test
    public void auntStateOfEachCycleDay() {
        // Empty preferences give the safe default.
        assertEquals("安全期", stateOnDay(0));
        MySpUtils.putString(app, "lastAuntTime", "2026-03-01");
        MySpUtils.putInt(app, "meanDurationTime", 5);
        MySpUtils.putInt(app, "intervalBetweenTime", 28);
        String[] expected = {"月经期", "月经期", "安全期", "安全期", "易孕期", "易孕期", "排卵期", "易孕期", "安全期", "月经期", "排卵期", "安全期"};
        // Offsets from the start paired with expected states: 28 wraps to day 0, -14 to day 14 and
        // -1 to day 27.
        int[] days = {0, 4, 5, 8, 9, 13, 14, 18, 19, 28, -14, -1};
        for (int i = 0; i < days.length; i++) {
            assertEquals("day " + days[i], expected[i], stateOnDay(days[i]));
        }
        // A zero interval falls back to safe as well.
        MySpUtils.putInt(app, "intervalBetweenTime", 0);
        assertEquals("安全期", stateOnDay(0));
    }

    /** The state of the day that lies the given days after 2026-03-01, asked at 15:00 of that day. */
    private String stateOnDay(int days) {
        // clear() zeroes every field; asking at 15:00 checks that the hour is dropped, and day
        // values past the month or below 1 roll over leniently.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2026, Calendar.MARCH, 1 + days, 15, 0);
        return MyUtils.getAuntState(app, day.getTimeInMillis()).getName();
    }

    private static int auntImage(Activity main) {
        // The resource id the shown drawable was created from.
        return shadowOf(((ImageView) main.findViewById(R.id.home_aunt)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> names(Activity activity, int gridId) {
        ViewGroup grid = activity.findViewById(gridId);
        List<String> names = new ArrayList<>();
        // Names of the grid's child rows, in order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_care_name)).getText().toString());
        }
        return names;
    }
}
