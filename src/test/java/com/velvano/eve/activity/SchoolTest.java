/*
 * Robolectric tests of the home screen's schools tab and the school screens it opens, against the
 * local server. Each test builds a fresh MainActivity and waits for the five seeded schools. It
 * may then run a score query through the floating button's dialog, which narrows the list to
 * schools at or below the score. Detail screens are built by hand from the intent the previous
 * screen started, and rows are clicked through the Backend helpers.
 */
package com.velvano.eve.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.velvano.eve.Backend;
import com.velvano.eve.R;
import com.velvano.eve.fragment.SchoolSearchResultFragment;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Score;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

    /**
     * Set by setUp and set again by showHome, so after recreate the tests must call showHome to
     * reach the new instances.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SchoolSearchResultFragment schools;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        showHome();
    }

    private void showHome() throws Exception {
        main = controller.get();
        // The schools tab is the first child fragment of the fragment in the container view.
        schools = (SchoolSearchResultFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments().get(0);
        // The unfiltered list has five schools; waiting here lets every test start from loaded
        // data.
        Backend.waitUntil(() -> Backend.items(schools.getView().findViewById(R.id.recycler_view)).size() == 5);
    }

    private List<School> listed() {
        return Backend.items(schools.getView().findViewById(R.id.recycler_view));
    }

    /** Runs the home's score query for Beijing, Science, First batch (the dialog's first entries). */
    private void query(String score) {
        main.findViewById(R.id.fab1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.score)).setText(score);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted to the main thread, such as the empty-score
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T open(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // buildActivity needs an Activity subclass, so the type is narrowed for the build and the
        // result is cast back.
        return type.cast(Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup().get());
    }

    @Test
    public void queryListsOnlySchoolsAtOrBelowTheScoreAndCloseClearsIt() throws Exception {
        query("");
        assertEquals("Please enter your score", ShadowToast.getTextOfLatestToast());
        query("600");
        // A score of 600 keeps three of the five schools. The filter bar then shows, and its close
        // button restores all five and hides the bar.
        Backend.waitUntil(() -> listed().size() == 3);
        assertEquals("Pearl River University", listed().get(0).name);
        assertEquals("Harbourside Institute of Technology", listed().get(2).name);
        View bar = schools.getView().findViewById(R.id.linearLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        schools.getView().findViewById(R.id.close).performClick();
        Backend.waitUntil(() -> listed().size() == 5);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void queryRunsOnTheSchoolsTabShownAfterTheHomeIsMadeAgain() throws Exception {
        // After recreation, showHome picks up the new activity and fragment, and the query must
        // reach the newly shown tab.
        controller.recreate();
        showHome();
        query("600");
        Backend.waitUntil(() -> listed().size() == 3);
    }

    @Test
    public void detailShowsTheSchoolAndHowFarTheScoreIsFromEachLine() throws Exception {
        query("599");
        // A score of 599 leaves two schools, and the first row opens Capital Medical College.
        Backend.waitUntil(() -> listed().size() == 2);
        Backend.clickItem(schools.getView().findViewById(R.id.recycler_view), 0);
        SchoolDetailActivity_ detail = open(SchoolDetailActivity_.class);
        assertEquals(599, (int) detail.score);
        // The logo loads asynchronously, so the wait ends once the image view has a drawable.
        Backend.waitUntil(() -> detail.schoolLogoView.getDrawable() != null);
        assertEquals("Capital Medical College", detail.collapsingToolbar.getTitle());
        assertEquals("Medicine", detail.tagViews.get(1).getText().toString());
        assertEquals(View.GONE, detail.tagViews.get(2).getVisibility());
        // Two pages, with the first one selected on open.
        assertEquals(2, detail.viewPager.getAdapter().getCount());
        assertEquals(0, detail.viewPager.getCurrentItem());
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.recycler_view);
        Backend.waitUntil(() -> Backend.items(lines).size() == 2);
        List<Score> scores = Backend.items(lines);
        assertEquals(586, scores.get(0).min);
        Backend.clickItem(lines, 0);
        TextView row = (TextView) lines.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text2);
        // With a score of 599 and a line minimum of 586, the clicked row shows 599 - 586 = 13
        // above the line.
        assertEquals("Your score is 13 above the line", row.getText().toString());
    }

    @Test
    public void withoutQueryRowsNameTheirLineAndIntroductionShowsBriefAndEmployment() throws Exception {
        // Opened by hash id without a score, the detail fetches the school itself, profile
        // included.
        SchoolDetailActivity_ detail = Robolectric.buildActivity(SchoolDetailActivity_.class,
                SchoolDetailActivity_.intent(main).schoolHashId("s1").get()).setup().get();
        Backend.waitUntil(() -> detail.mSchool != null && detail.mSchool.profile != null);
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Without a score, school s1 lists twelve lines, and each row names its year, batch,
        // province and subject with the lowest and average scores.
        Backend.waitUntil(() -> Backend.items(lines).size() == 12);
        TextView row = (TextView) lines.findViewHolderForAdapterPosition(3).itemView.findViewById(android.R.id.text1);
        assertEquals("2026 First batch, Shanghai Arts: lowest 619, average 629", row.getText().toString());
        // The quest button opens the introduction screen, titled with the school name and showing
        // the profile's two texts.
        detail.questButton.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        SchoolIntroduceMoreActivity_ more = Robolectric.buildActivity(SchoolIntroduceMoreActivity_.class, intent).setup().get();
        assertEquals("Northgate University", more.getTitle().toString());
        assertEquals(detail.mSchool.profile.brief, more.briefText.getText().toString());
        assertEquals(detail.mSchool.profile.employment, more.employmentText.getText().toString());
    }

    @Test
    public void admissionLinesListEveryBatchAndYear() throws Exception {
        // A score of 700 keeps all five schools listed.
        query("700");
        Backend.waitUntil(() -> listed().size() == 5);
        Backend.clickItem(schools.getView().findViewById(R.id.recycler_view), 0);
        SchoolDetailActivity_ detail = open(SchoolDetailActivity_.class);
        // The floating button on the detail starts the full admission line list.
        detail.fab.performClick();
        SchoolScoreActivity_ lines = Robolectric.buildActivity(SchoolScoreActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Four lines for this school, ordered with 2026 first and 2025 last.
        Backend.waitUntil(() -> Backend.items(lines.recyclerView).size() == 4);
        List<Score> scores = Backend.items(lines.recyclerView);
        assertEquals(2026, scores.get(0).year);
        assertEquals("Second batch", scores.get(1).batch);
        assertEquals(2025, scores.get(3).year);
    }
}
