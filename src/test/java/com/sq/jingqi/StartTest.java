/*
 * Checks where the app starts. With nothing saved, the launcher opens SetupActivity. After
 * Apps.saveCycle(2), it opens MainActivity on the home view, where tv_today_state shows,
 * tv_aunt_state is hidden and the floating icon runs an animation. Tapping the care tab then swaps
 * which of the two state views shows.
 */
package com.sq.jingqi;

import android.app.Activity;

import com.sq.jingqi.activity.MainActivity;
import com.sq.jingqi.activity.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartOpensSetupAndSavedDataOpensHomeThenCareTab() throws Exception {
        assertTrue(Apps.launch() instanceof SetupActivity);

        Apps.saveCycle(2);
        Activity main = Apps.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(main.findViewById(R.id.tv_today_state).isShown());
        assertFalse(main.findViewById(R.id.tv_aunt_state).isShown());
        assertFalse(shadowOf((android.view.View) main.findViewById(R.id.iv_btn_floating_icon)).getAnimations().isEmpty());

        Apps.click(main, R.id.main_tab_care);
        assertTrue(main.findViewById(R.id.tv_aunt_state).isShown());
        assertFalse(main.findViewById(R.id.tv_today_state).isShown());
    }
}
