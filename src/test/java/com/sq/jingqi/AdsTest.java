/*
 * Robolectric tests of the ad switch. With it on, launching shows ads on the home and care
 * screens, playback survives the banner surface being recreated, and clicks empty the care ad
 * containers. With it off, none of those views get content.
 */
package com.sq.jingqi;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * sIsOpen is static and outlives a test, so each test ends with it switched back on.
     */
    @After
    public void adsOn() {
        MyApplication.sIsOpen = true;
    }

    @Test
    public void adsShowWithTheSwitchOnAndADislikeEmptiesTheirContainer() throws Exception {
        // In the shadow player, every media source reports a 1,000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Apps.saveCycle(0);
        Activity main = Apps.launch();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_container)).getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SurfaceView banner = main.findViewById(R.id.home_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Reads the home fragment's private player by reflection.
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "homeFragment"), "mMediaPlayer");
        // EMULATE makes calls in a state the player doesn't allow fail as a device player would.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        for (SurfaceHolder.Callback callback : shadowOf(banner).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(banner.getHolder());
            callback.surfaceDestroyed(banner.getHolder());
            callback.surfaceCreated(banner.getHolder()); // back from the background
        }
        // Runs the work those callbacks posted before checking the player.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // Each care ad container holds one view, and clicking that view removes it.
        for (int id : new int[]{R.id.care_container_video, R.id.care_container_banner}) {
            ViewGroup container = main.findViewById(id);
            assertEquals(1, container.getChildCount());
            container.getChildAt(0).performClick();
            assertEquals(0, container.getChildCount());
        }
        ListView list = main.findViewById(R.id.home_listview);
        // Row 3 is the first ad row; its FrameLayout must hold the rendered ad view.
        assertEquals(1, ((ViewGroup) list.getAdapter().getView(3, null, list)).getChildCount());
    }

    @Test
    public void nothingLoadsWithTheSwitchOff() throws Exception {
        // Flipped before launch, so the first screens already see the switch off.
        MyApplication.sIsOpen = false;
        Apps.saveCycle(0);
        Activity main = Apps.launch();
        assertEquals(View.GONE, main.findViewById(R.id.home_banner).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // All three ad containers stay empty.
        for (int id : new int[]{R.id.fl_container, R.id.care_container_video, R.id.care_container_banner}) {
            assertEquals(0, ((ViewGroup) main.findViewById(id)).getChildCount());
        }
    }
}
