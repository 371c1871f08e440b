/*
 * Builds the home screen: a tab strip over a pager whose first two tabs are the school results and
 * the popular topics. One more tab is appended per theme once the backend lists them. The three
 * buttons open the score query dialog, the major search and the login screen. The query dialog
 * feeds its answers into the schools fragment's search and switches to that tab. onAttachFragment
 * keeps the schools field pointing at the fragment the pager actually holds after the screen is
 * recreated.
 */
package com.velvano.eve.fragment;

import android.content.DialogInterface;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.velvano.eve.R;
import com.velvano.eve.activity.LoginActivity_;
import com.velvano.eve.activity.MajorSearchActivity_;
import com.velvano.eve.adapter.TabPagerAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.Subject;
import com.velvano.eve.pojo.Theme;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

import java.util.List;

/** The home: school search, topics and one tab per theme, with three action buttons. */
@EFragment(R.layout.fragment_microyan)
public class MicroyanFragment extends Fragment {

    @ViewById
    View toolbar;

    @ViewById
    PagerSlidingTabStrip tabStrip;

    @ViewById
    ViewPager viewPager;

    @ViewsById({R.id.fab1, R.id.fab2, R.id.fab3})
    List<FloatingActionButton> fabs;

    /**
     * The fragment that receives queries. It is either handed back by onAttachFragment during
     * restore or made in afterViews.
     */
    SchoolSearchResultFragment schools;

    @AfterViews
    void afterViews() {
        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) toolbar);
        // A new fragment is made only when no restored one was attached, so the Schools tab and
        // the query target stay the same fragment.
        if (schools == null) {
            schools = SchoolSearchResultFragment_.builder().build();
        }
        // The order of add fixes the tab positions: 0 is Schools (which showQuery switches to), 1
        // is Topics, and themes start at 2.
        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.add(getString(R.string.schools), schools);
        adapter.add(getString(R.string.topics), TopicFragment_.builder().build());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // Themes arrive later. Both the pager adapter and the tab strip must be told, or the new
        // tabs do not appear in the strip.
        new EveApi(getContext()).themes(new EveApi.Callback<List<Theme>>() {
            @Override
            public void onSuccess(List<Theme> themes) {
                for (Theme theme : themes) {
                    adapter.add(theme.name, TopicListFragment_.builder().theme(theme).build());
                }
                adapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int status, String message) {
                // After the fragment is detached, getContext returns null, so the toast is
                // skipped.
                if (isAdded()) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The list follows the order of the ids in @ViewsById: fab1 is the query, fab2 the major
        // search, fab3 login.
        fabs.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuery();
            }
        });
        fabs.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MajorSearchActivity_.intent(MicroyanFragment.this).start();
            }
        });
        fabs.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity_.intent(MicroyanFragment.this).start();
            }
        });
    }

    /** When the home is made again, the Schools tab shows the restored fragment: the query goes there. */
    @Override
    public void onAttachFragment(Fragment child) {
        if (child instanceof SchoolSearchResultFragment) {
            schools = (SchoolSearchResultFragment) child;
        }
    }

    /** Asks for score, province, subject and batch, and runs the query on the Schools tab. */
    void showQuery() {
        final View view = View.inflate(getContext(), R.layout.dialog_query, null);
        new AlertDialog.Builder(getContext()).setTitle(R.string.score_query).setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String score = ((EditText) view.findViewById(R.id.score)).getText().toString().trim();
                        if (score.isEmpty()) {
                            Toast.makeText(getContext(), R.string.score_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Spinner province = (Spinner) view.findViewById(R.id.province);
                        Spinner subject = (Spinner) view.findViewById(R.id.subject);
                        Spinner batch = (Spinner) view.findViewById(R.id.batch);
                        // Spinner positions start at 0 and ids start at 1, so the first province
                        // entry becomes id 1. SchoolScoreDetailFragment reads ids back the same
                        // way with provinces[id - 1].
                        schools.search(new Province(province.getSelectedItemPosition() + 1, province.getSelectedItem().toString()),
                                new Subject(subject.getSelectedItemPosition() + 1, subject.getSelectedItem().toString()),
                                Integer.valueOf(score), batch.getSelectedItem().toString());
                        // Shows the Schools tab, where the new results load.
                        viewPager.setCurrentItem(0);
                    }
                }).show();
    }
}
