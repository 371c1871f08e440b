/*
 * Shows one major, either from the Major passed in or by fetching it with majorHashId when none is
 * passed. showMajor then fills the collapsing title, degree and period. A single tab lists the
 * schools offering the major, filtered by its hash id. On finish the major is returned so the
 * opener can record it as viewed.
 */
package com.velvano.eve.activity;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvano.eve.R;
import com.velvano.eve.adapter.TabPagerAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.fragment.SchoolSearchResultFragment;
import com.velvano.eve.fragment.SchoolSearchResultFragment_;
import com.velvano.eve.pojo.Major;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/** A major: degree, period and the schools that offer it. */
@EActivity(R.layout.activity_major_detail)
public class MajorDetailActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    PagerSlidingTabStrip tabStrip;

    @ViewById(R.id.degree)
    TextView degreeText;

    @ViewById(R.id.period)
    TextView periodText;

    @ViewById(R.id.appbar)
    AppBarLayout appBarLayout;

    @ViewById(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @ViewById
    ViewPager viewPager;

    @Extra
    String majorHashId;

    @Extra
    Major major;

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        // The hash id is taken from the passed major, so the schools tab has an id even when only
        // the object was given.
        if (majorHashId == null && major != null) {
            majorHashId = major.hashId;
        }
        if (major != null) {
            showMajor();
        } else {
            // Fetches only when no major was passed; on failure the header stays empty and only a
            // toast shows.
            api.major(majorHashId, new EveApi.Callback<Major>() {
                @Override
                public void onSuccess(Major result) {
                    major = result;
                    showMajor();
                }

                @Override
                public void onFailure(int status, String message) {
                    toast(message);
                }
            });
        }
        // The tab is built at once, not after the fetch, because it needs only the hash id.
        SchoolSearchResultFragment schools = SchoolSearchResultFragment_.builder().build();
        schools.setMajor(majorHashId);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.add(getString(R.string.schools), schools);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    void showMajor() {
        collapsingToolbarLayout.setTitle(major.name);
        degreeText.setText(major.degree);
        periodText.setText(major.period);
    }

    @Override
    public void finish() {
        // Without a loaded major no result is set, so the opener gets the default cancelled
        // result.
        if (major != null) {
            setResult(RESULT_OK, new Intent().putExtra(MajorDetailActivity_.MAJOR_EXTRA, major));
        }
        super.finish();
    }
}
