/*
 * Lists every admission line of one school for the passed province and subject, fetched in a
 * single request.
 */
package com.velvano.eve.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.velvano.eve.R;
import com.velvano.eve.adapter.TwoLineAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.fragment.SchoolScoreDetailFragment;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Score;
import com.velvano.eve.pojo.Subject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/** All the school's admission lines for a province and subject: every batch and year. */
@EActivity(R.layout.activity_school_score)
public class SchoolScoreActivity extends BaseActivity {

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    Toolbar toolbar;

    /** 选择省份 */
    @Extra
    Province province;

    @Extra
    School school;

    /** 请选择科目 */
    @Extra
    Subject subject;

    @AfterViews
    void afterViews() {
        initToolbar(toolbar);
        // Without a school nothing is loaded, and the screen keeps its default title.
        if (school == null) {
            return;
        }
        setTitle(getString(R.string.admission_lines_of, school.name));
        // Reuses the fragment's adapter factory, so rows here look the same as in the per-batch
        // tabs.
        final TwoLineAdapter<Score> adapter = SchoolScoreDetailFragment.linesAdapter(this, null);
        recyclerView.setAdapter(adapter);
        // Success replaces the adapter's items; on failure a toast shows and the list stays empty.
        api.scores(school.hashId, province, subject, null, new EveApi.Callback<List<Score>>() {
            @Override
            public void onSuccess(List<Score> lines) {
                adapter.setItems(lines);
            }

            @Override
            public void onFailure(int status, String message) {
                toast(message);
            }
        });
    }
}
