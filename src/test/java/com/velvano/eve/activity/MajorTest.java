/*
 * Robolectric tests of major search and the major detail screen against the local server. Search
 * reacts to text changes alone, and a clicked result opens the detail for a result that the test
 * forwards back. The detail is also checked when opened by hash id, after recreation, and when
 * destroyed after an error.
 */
package com.velvano.eve.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvano.eve.Backend;
import com.velvano.eve.R;
import com.velvano.eve.pojo.Major;
import com.velvano.eve.pojo.School;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MajorTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void searchListsMatchesAndClearingShowsTheViewedMajors() throws Exception {
        MajorSearchActivity_ search = Robolectric.setupActivity(MajorSearchActivity_.class);
        // Setting the text alone starts a search; nomatch finds nothing, which shows a toast.
        search.searchInput.setText("nomatch");
        Backend.waitUntil(() -> "No major found".equals(ShadowToast.getTextOfLatestToast()));
        search.searchInput.setText("SCI");
        // SCI matches exactly one major, and the hint area hides while results show.
        Backend.waitUntil(() -> Backend.items(search.recyclerView).size() == 1);
        assertEquals(View.GONE, search.searchHintContent.getVisibility());
        Backend.clickItem(search.recyclerView, 0);
        Intent intent = shadowOf(search).getNextStartedActivityForResult().intent;
        MajorDetailActivity_ detail = Robolectric.buildActivity(MajorDetailActivity_.class, intent).setup().get();
        assertEquals("4 years", detail.periodText.getText().toString());
        detail.finish();
        // After the detail's result comes back and the query is cleared, the hint area shows again
        // mentioning Computer Science, and the list hides.
        shadowOf(search).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        search.searchRemoveButton.performClick();
        assertEquals("", search.searchInput.getText().toString());
        assertEquals(View.VISIBLE, search.searchHintContent.getVisibility());
        assertEquals(View.GONE, search.recyclerView.getVisibility());
        assertTrue(((TextView) search.searchHintContent).getText().toString().contains("Computer Science"));
    }

    @Test
    public void detailLoadedByHashIdListsOnlySchoolsOfferingTheMajorAlsoWhenMadeAgain() throws Exception {
        ActivityController<MajorDetailActivity_> controller = Robolectric.buildActivity(MajorDetailActivity_.class,
                MajorDetailActivity_.intent(RuntimeEnvironment.getApplication()).majorHashId("m2").get()).setup();
        // Recreating right after setup checks that the hash id still drives loading in the new
        // instance.
        MajorDetailActivity_ detail = controller.recreate().get();
        Backend.waitUntil(() -> detail.major != null);
        assertEquals("Clinical Medicine", detail.collapsingToolbarLayout.getTitle());
        assertEquals("Bachelor of Medicine", detail.degreeText.getText().toString());
        assertEquals("Schools", detail.viewPager.getAdapter().getPageTitle(0));
        RecyclerView schools = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Only the two schools offering m2 are listed, in this order.
        Backend.waitUntil(() -> Backend.items(schools).size() == 2);
        List<School> listed = Backend.items(schools);
        assertEquals("Pearl River University", listed.get(0).name);
        assertEquals("Capital Medical College", listed.get(1).name);
        detail.finish();
        // Finishing sets a result that carries the loaded major under MAJOR_EXTRA.
        assertEquals("m2", ((Major) shadowOf(detail).getResultIntent().getSerializableExtra(MajorDetailActivity_.MAJOR_EXTRA)).hashId);
    }

    @Test
    public void leavingTheScreenBeforeAFailedAnswerArrivesDoesNotCrash() throws Exception {
        // m0 is not a known major, so the detail shows an error toast.
        ActivityController<MajorDetailActivity_> controller = Robolectric.buildActivity(MajorDetailActivity_.class,
                MajorDetailActivity_.intent(RuntimeEnvironment.getApplication()).majorHashId("m0").get()).setup();
        Backend.waitUntil(() -> "Unknown major".equals(ShadowToast.getTextOfLatestToast()));
        controller.get().findViewById(R.id.close).performClick();
        // The sleep and the final idle give late background work and posted callbacks a chance to
        // run after close and destroy; the test passes when nothing throws.
        Thread.sleep(500);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
