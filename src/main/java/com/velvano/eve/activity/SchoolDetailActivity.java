/*
 * Shows a school: a header with its name and up to four tags, and one tab per admission batch.
 * Each tab is a SchoolScoreDetailFragment for the passed province, subject and score. A passed
 * School is shown at once and then refreshed from the backend by hash id, after which the logo is
 * fetched. With neither a school nor a hash id, only the buttons are wired. The info button opens
 * the introduction and the floating button opens all of the school's admission lines.
 */
package com.velvano.eve.activity;

import android.graphics.Bitmap;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvano.eve.R;
import com.velvano.eve.adapter.TabPagerAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.fragment.SchoolScoreDetailFragment_;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Subject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

import java.util.Arrays;
import java.util.List;

/** A school: name, logo, tags and one tab of admission lines per batch. */
@EActivity(R.layout.activity_school_detail)
public class SchoolDetailActivity extends BaseActivity {

    @ViewById
    FloatingActionButton fab;

    @ViewById
    Toolbar toolbar;

    @ViewById
    PagerSlidingTabStrip tabStrip;

    @ViewById(R.id.quest)
    ImageButton questButton;

    @ViewById(R.id.appbar)
    AppBarLayout appBarLayout;

    @ViewById
    CollapsingToolbarLayout collapsingToolbar;

    @ViewById
    ViewPager viewPager;

    @ViewById
    ImageView schoolLogoView;

    @ViewsById({R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4})
    List<TextView> tagViews;

    @Extra("school")
    School mSchool;

    /** 选择省份 */
    @Extra
    Province province;

    /** 分数 */
    @Extra
    Integer score;

    /** 批次 */
    @Extra
    String batch;

    /** 学校Id */
    @Extra
    String schoolHashId;

    /** 科目 */
    @Extra
    Subject subject;

    @AfterViews
    void afterViews() {
        initToolbar(toolbar);
        questButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever school is held when the button is tapped, so a fetched copy
                // replaces the passed one.
                SchoolIntroduceMoreActivity_.intent(SchoolDetailActivity.this).school(mSchool).schoolProfile(mSchool.profile).start();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolScoreActivity_.intent(SchoolDetailActivity.this).province(province).school(mSchool).subject(subject).start();
            }
        });
        // A passed school fills the header right away while a fresh copy is still loading.
        if (mSchool != null) {
            showSchool();
        } else if (schoolHashId == null) {
            return;
        }
        // An explicit hash id takes priority over the passed school's own id.
        api.school(schoolHashId != null ? schoolHashId : mSchool.hashId, new EveApi.Callback<School>() {
            @Override
            public void onSuccess(School school) {
                mSchool = school;
                showSchool();
                // The logo is requested only after a successful fetch; if it fails, the image is
                // left as it was.
                api.logo(school, new EveApi.Callback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap logo) {
                        schoolLogoView.setImageBitmap(logo);
                    }

                    @Override
                    public void onFailure(int status, String message) {
                    }
                });
            }

            @Override
            public void onFailure(int status, String message) {
                toast(message);
            }
        });
    }

    void showSchool() {
        collapsingToolbar.setTitle(mSchool.name);
        // Tags beyond the four views are not shown. With two tags, tag1 and tag2 show them, and
        // tag3 and tag4 are hidden with empty text.
        for (int i = 0; i < tagViews.size(); i++) {
            TextView tagView = tagViews.get(i);
            tagView.setVisibility(i < mSchool.tags.size() ? View.VISIBLE : View.GONE);
            tagView.setText(i < mSchool.tags.size() ? mSchool.tags.get(i) : "");
        }
        // showSchool can run twice, once for the passed school and once for the fetched one. Tabs
        // are built only the first time, so their fragments keep the school they were built with.
        if (viewPager.getAdapter() == null) {
            // One tab per entry of the batches resource, in resource order.
            List<String> batches = Arrays.asList(getResources().getStringArray(R.array.batches));
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            for (String each : batches) {
                adapter.add(each, SchoolScoreDetailFragment_.builder().school(mSchool).province(province)
                        .subject(subject).score(score).batch(each).build());
            }
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            // indexOf gives -1 when batch is null or not among the entries, and max turns that
            // into the first tab.
            viewPager.setCurrentItem(Math.max(0, batches.indexOf(batch)));
        }
    }

}
