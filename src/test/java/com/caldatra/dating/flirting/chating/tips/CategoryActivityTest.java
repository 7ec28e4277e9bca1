/*
 * Checks that the tip list's category menu item starts CategoryActivity, that its toolbar reads
 * "Category", that its rows follow the database's key order, and that its parent is MainActivity.
 * The export is set before the activities are built. The main looper is idled after setup so
 * queued work, including the callbacks that fill the list, has run before rows binds each
 * position.
 */
package com.caldatra.dating.flirting.chating.tips;

import static com.caldatra.dating.flirting.chating.tips.Fixtures.rows;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.storageURL;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.useDatabase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.caldatra.dating.flirting.chating.tips.activity.CategoryActivity;
import com.caldatra.dating.flirting.chating.tips.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The categories, opened from the tip list's menu; Up leads back to the list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void menuOpensTheCategoriesInKeyOrder() throws Exception {
        // The keys are written out of order as "10", "2", "1". The expected rows are Love, First
        // date, Texting, which is keys 1, 2, 10: numeric order, not the string order 1, 10, 2 and
        // not the written order.
        useDatabase("{\"category\":{"
                + "\"10\":{\"category_name\":\"Texting\",\"category_image\":\"texting.png\"},"
                + "\"2\":{\"category_name\":\"First date\",\"category_image\":\"date.png\"},"
                + "\"1\":{\"category_name\":\"Love\",\"category_image\":\"love.png\"}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.category);
        // The started intent is captured rather than followed, then used to build the activity, so
        // the category screen gets exactly what the menu sent.
        Intent intent = shadowOf(main).getNextStartedActivity();

        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Category", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(Arrays.asList("Love " + storageURL("love.png"), "First date " + storageURL("date.png"),
                "Texting " + storageURL("texting.png")), rows((RecyclerView) activity.findViewById(R.id.categoryRecyclerView)));

        // Checks the parent declared for Up navigation, which NavUtils reads from the activity's
        // manifest metadata.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(activity));
    }
}
