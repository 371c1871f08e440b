/*
 * Loads the given school's admission lines for the province, subject and batch passed in as
 * fragment arguments. It lists them through the adapter built by linesAdapter. linesAdapter is
 * static and needs only a context and an optional score to produce these rows.
 */
package com.velvano.eve.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.velvano.eve.R;
import com.velvano.eve.adapter.TwoLineAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Score;
import com.velvano.eve.pojo.Subject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/** The school's admission lines of one batch; with a score, how far it is from each line. */
@EFragment(R.layout.fragment_school_score_detail)
public class SchoolScoreDetailFragment extends Fragment {

    @ViewById
    RecyclerView recyclerView;

    @FragmentArg
    Province province;

    @FragmentArg
    Integer score;

    @FragmentArg
    School school;

    @FragmentArg
    Subject subject;

    @FragmentArg
    String batch;

    @AfterViews
    void afterViews() {
        // score may be null, and then every subtitle is empty.
        final TwoLineAdapter<Score> adapter = linesAdapter(getContext(), score);
        recyclerView.setAdapter(adapter);
        // A null province, subject or batch is left out of the request, which widens the list.
        new EveApi(getContext()).scores(school.hashId, province, subject, batch, new EveApi.Callback<List<Score>>() {
            @Override
            public void onSuccess(List<Score> lines) {
                adapter.setItems(lines);
            }

            @Override
            public void onFailure(int status, String message) {
                if (isAdded()) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Rows of admission lines; with a score, each says how far the score is above or below the line. */
    public static TwoLineAdapter<Score> linesAdapter(final Context context, final Integer score) {
        // The arrays are read once. line.province and line.subject are 1-based indexes into them,
        // so province 1 reads provinces[0].
        final String[] provinces = context.getResources().getStringArray(R.array.provinces);
        final String[] subjects = context.getResources().getStringArray(R.array.subjects);
        return new TwoLineAdapter<Score>() {
            @Override
            protected String title(Score line) {
                return context.getString(R.string.line, line.year, line.batch, line.min, line.avg,
                        provinces[line.province - 1], subjects[line.subject - 1]);
            }

            @Override
            protected String subtitle(Score line) {
                if (score == null) {
                    return "";
                }
                // For example, score 600 against min 580 gives above_line with 20, and score 570
                // gives below_line with 10. A score equal to the line counts as above, with 0.
                return score >= line.min ? context.getString(R.string.above_line, score - line.min)
                        : context.getString(R.string.below_line, line.min - score);
            }
        };
    }
}
