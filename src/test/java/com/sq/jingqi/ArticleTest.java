/*
 * Checks that tapping article rows starts the page activity with the right url, with ad rows
 * counted in the list, and that each row opens its own article whether ads are on or off.
 */
package com.sq.jingqi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.sq.jingqi.bean.WebBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Url prefix shared by every home-list article.
     */
    private static final String HOME_ARTICLES = "http://articles.example/infolist/articlelist/";

    @After
    public void adsOn() {
        MyApplication.sIsOpen = true;
    }

    @Test
    public void tappingAnArticleOpensItsPage() throws Exception {
        Apps.saveCycle(0);
        Activity main = Apps.launch();
        ListView home = main.findViewById(R.id.home_listview);
        // 13 articles plus 4 ad rows.
        assertEquals(17, home.getAdapter().getCount());
        // The last row, 16, maps to article index 12.
        assertEquals(HOME_ARTICLES + "article25.html", tap(home, 16).getStringExtra("url"));
        assertFalse(home.getAdapter().isEnabled(3));
        assertEquals("http://protocol.example/infolist/articlelist/article14.html",
                tap(main.findViewById(R.id.care_listview), 5).getStringExtra("url"));

        // Follows the started intent into the page and checks its title and loaded url.
        Activity page = Apps.open(tap(home, 0));
        assertEquals("文章", page.getTitle());
        assertEquals(HOME_ARTICLES + "article26.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void everyArticleRowOpensItsOwnArticleWithAdsOnAndOff() throws Exception {
        for (boolean adsOn : new boolean[]{true, false}) {
            MyApplication.sIsOpen = adsOn;
            Apps.saveCycle(0);
            ListView home = Apps.launch().findViewById(R.id.home_listview);
            Set<String> urls = new HashSet<>();
            // Disabled ad rows are skipped; every enabled row must open its bean's html, giving 13
            // distinct urls.
            for (int row = 0; row < home.getAdapter().getCount(); row++) {
                if (home.getAdapter().isEnabled(row)) {
                    String url = tap(home, row).getStringExtra("url");
                    assertEquals(((WebBean) home.getAdapter().getItem(row)).getHtml(), url);
                    urls.add(url);
                }
            }
            assertEquals(13, urls.size());
            // Row 4 is article 3 with ads on, because one ad row comes before it, but article 4
            // with ads off, so the urls differ.
            assertEquals(HOME_ARTICLES + (adsOn ? "article03.html" : "article21.html"), tap(home, 4).getStringExtra("url"));
        }
    }

    /**
     * Clicks with a null view and the row as id; getNextStartedActivity consumes the intent, so
     * each tap reads only its own.
     */
    private static Intent tap(ListView list, int row) {
        list.performItemClick(null, row, row);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }
}
