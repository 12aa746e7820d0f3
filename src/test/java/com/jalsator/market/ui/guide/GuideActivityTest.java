/*
 * Checks that the guide screen, given a parsed ad bean holding only a launch image address on the
 * local machine, builds a one-page banner holding an image view. Once the looper clock has run
 * past the fade, the screen must have started the main screen and be finishing. Only the pages
 * built and the navigation are checked, not the image itself.
 */
package com.jalsator.market.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalsator.market.R;
import com.jalsator.market.bean.GuideAbBean;
import com.jalsator.market.ui.main.MainActivity;
import com.youth.banner.Banner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void showGuideAdShowsLaunchImageThenLeavesForMainAfterTheFade() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.showGuideAd(new Gson().fromJson("{\"launch\":{\"url\":\"http://127.0.0.1:9/launch.png\"}}", GuideAbBean.class));
        // Showing the ad starts nothing at once, because the move to main waits on the looper
        // clock.
        assertNull(shadowOf(guide).getNextStartedActivity());
        // (Robolectric's runner of view animations ends one started "on first frame" at its first frame.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The banner's first child is cast to its view pager, so the adapter count below is the
        // number of pages the single launch image produced.
        ViewPager pages = (ViewPager) ((Banner) guide.findViewById(R.id.guide_ad_banner)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(pages.getChildAt(0) instanceof ImageView);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
