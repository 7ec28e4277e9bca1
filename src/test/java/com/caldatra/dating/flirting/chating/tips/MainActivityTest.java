/*
 * Exercises MainActivity against exports made by tipsExport, each holding tips "1" to "n". start
 * writes the export, builds the activity and idles the main looper so the first page has loaded.
 * tipRows builds the strings rows is expected to produce. scrollToEnd repeats a scroll to the last
 * position and an idle, so each page the scroll triggers completes before the next scroll.
 * Together the tests fix the paging rules: five tips per page, newest id first, a footer while
 * more may follow, and no footer left once paging stops.
 */
package com.caldatra.dating.flirting.chating.tips;

import static com.caldatra.dating.flirting.chating.tips.Fixtures.glideModel;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.rows;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.storageURL;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.tipsExport;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.useDatabase;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatra.dating.flirting.chating.tips.activity.MainActivity;
import com.caldatra.dating.flirting.chating.tips.fragments.ReadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The tip list, its paging, reading a tip and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The export has to be set before the activity is built. Idling afterwards runs the queued
     * loads, so the first page is in the adapter when the test reads it.
     */
    private MainActivity start(String export) throws Exception {
        useDatabase(export);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> tipRows(int... ids) {
        List<String> rows = new ArrayList<>();
        for (int id : ids) {
            // The image model is the full storage download URL for the tip's image name, so
            // tipRows(3) gives "Tip 3 " followed by storageURL("tip_3.png").
            rows.add("Tip " + id + " " + storageURL("tip_" + id + ".png"));
        }
        return rows;
    }

    /** Scrolls to the end of the list until no more pages come. */
    private static RecyclerView scrollToEnd(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.main_recycler);
        // Each round scrolls to the current last position, the footer if present, and idles so any
        // load it triggers finishes. Six rounds cover more pages than the largest export here
        // needs: 12 tips make three pages.
        for (int i = 0; i < 6; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void firstPageShowsTheNewestTipsNewestFirstWithAFooter() throws Exception {
        MainActivity activity = start(tipsExport(12));

        // Twelve tips at five per page show ids 12 down to 8 first. A footer follows, because a
        // full page may have more after it.
        List<String> expected = tipRows(12, 11, 10, 9, 8);
        expected.add("footer");
        assertEquals(expected, rows((RecyclerView) activity.findViewById(R.id.main_recycler)));
        // The screen's initial progress view must be hidden once the first page has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.main_progress).getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertNotNull(toolbar.getLogo());
    }

    @Test
    public void emptyDatabaseHidesTheProgressAndShowsNothing() throws Exception {
        // "{}" has no tips node at all.
        MainActivity activity = start("{}");

        RecyclerView list = scrollToEnd(activity);
        // Zero items, even after scrolling: no tips, and no footer left behind.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.main_progress).getVisibility());
    }

    @Test
    public void scrollingLoadsOlderPagesUntilAShortPage() throws Exception {
        RecyclerView list = scrollToEnd(start(tipsExport(12)));

        // Pages come as 12 to 8, 7 to 3, then 2 to 1. The third page holds two tips, fewer than
        // five, so paging stops and no footer row remains.
        assertEquals(tipRows(12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1), rows(list));
    }

    @Test
    public void pagingEndsAtIdOneAndOnAnEmptyPage() throws Exception {
        // Ten and five tips both end on a full page. The expected rows show the footer is still
        // removed, with no duplicates and nothing after id 1.
        assertEquals(tipRows(10, 9, 8, 7, 6, 5, 4, 3, 2, 1), rows(scrollToEnd(start(tipsExport(10)))));
        assertEquals(tipRows(5, 4, 3, 2, 1), rows(scrollToEnd(start(tipsExport(5)))));
    }

    @Test
    public void tappingATipShowsItsReadFragmentOnTheBackStack() throws Exception {
        // The read screen fetches the tip's file from storage, so the file is served before the
        // tap; its HTML has to come out as the plain text asserted below.
        Fixtures.serveFile("tip_12.html", "<p>How to <b>start</b> a chat</p>");
        final MainActivity activity = start(tipsExport(12));
        RecyclerView list = activity.findViewById(R.id.main_recycler);

        // Position 0 holds the newest tip, id 12.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof ReadFragment);
        final View view = fragment.getView();
        assertEquals("Tip 12", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("About tip 12", ((TextView) view.findViewById(R.id.description)).getText().toString());
        assertEquals(storageURL("tip_12.png"), glideModel((ImageView) view.findViewById(R.id.toolbar_image)));
        // The progress bar turning INVISIBLE is taken as the sign that the file has loaded.
        // waitFor polls up to 200 times, 50 ms apart, idling the main looper each time.
        waitFor(() -> view.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        // trim drops the blank lines that surround the rendered paragraph.
        assertEquals("How to start a chat", ((TextView) view.findViewById(R.id.text)).getText().toString().trim());

        activity.getSupportFragmentManager().popBackStackImmediate();
        // After the pop, the content container holds no fragment at all.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void theReadFragmentKeepsItsTipWhenTheActivityIsRecreated() throws Exception {
        useDatabase(tipsExport(12));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) controller.get().findViewById(R.id.main_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // ReadFragment. The title has to survive through the restored state, not only through the
        // setDetail call made on the tap.
        controller.recreate();

        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Tip 12", ((TextView) fragment.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() throws Exception {
        MainActivity activity = start(tipsExport(1));

        // The menu item should start an ACTION_VIEW intent for the policy page; the intent is only
        // captured, so nothing has to handle it.
        shadowOf(activity).clickMenuItem(R.id.privacy_policy);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.app.example/privacy-policy"), intent.getData());
    }
}
