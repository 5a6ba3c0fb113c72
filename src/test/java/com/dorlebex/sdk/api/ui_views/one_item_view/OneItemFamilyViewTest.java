/*
 * Checks that content given to the one-item family view before it is in a layout shows once the
 * view is attached, and that opening the widget brings the first item into view. Opening it also
 * loads an HTML item's URL into a web view inside that item's tile. item builds minimal
 * ContentItems that use the id as the name. find searches a view tree depth first for a view of a
 * given class.
 */
package com.dorlebex.sdk.api.ui_views.one_item_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlManager;
import com.dorlebex.sdk.api.ui_views.panel_view.OneContentItemView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OneItemFamilyViewTest {

    private static ContentItem item(String id, ContentType type, String data) {
        ContentItem item = new ContentItem();
        item.setId(id);
        item.setName(id);
        item.setData(data);
        item.setContentType(type);
        return item;
    }

    @Test
    public void contentSetBeforeLayoutShowsAfterItAndAnHtmlItemPlaysInItsTile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK's init makes the default view before any widget
        HtmlManager.initDefaultHtmlView(activity, false);
        OneItemFamilyView view = new OneItemFamilyView(activity, "2", "1", new JSONObject(), null);
        ArrayList<ContentItem> items = new ArrayList<>();
        items.add(item("page", ContentType.HTML, "http://127.0.0.1:1/page.html"));
        items.add(item("game", ContentType.WEB_GAME_URL, "http://127.0.0.1:1/game.html"));
        // The content is set before the view is attached with setContentView, so it has to survive
        // until layout.
        view.setContent(items);

        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        ItemViewPagerAdapter adapter = (ItemViewPagerAdapter) view.mViewPager.getAdapter();
        assertEquals(2, adapter.getRealCount());
        // For two items the adapter's getCount reports 100, so getRealCount is what gives the
        // number of items.
        assertEquals(100, adapter.getCount());

        // Opening the widget makes the first item the current one.
        view.invokeWidgetOpen();
        ShadowLooper.idleMainLooper();
        assertSame(items.get(0), view.mCurrentItemInView);
        // Tiles are tagged with their item position, so tag 0 is the first item's tile.
        View tile = view.mViewPager.findViewWithTag(0);
        WebView page = find(tile, WebView.class);
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(page).getLastLoadedUrl());
        // An HTML item is shown in a OneContentItemView tile that holds the web view loading its
        // data URL.
        assertEquals(true, tile instanceof OneContentItemView);
    }

    /**
     * Pre-order, depth-first search. It returns the view itself if it matches, otherwise the first
     * match among its descendants, and null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
