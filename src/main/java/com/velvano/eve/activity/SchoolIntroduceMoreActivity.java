/*
 * Shows a school's name as the title, and the brief and employment texts of its profile, all from
 * intent extras without a backend call.
 */
package com.velvano.eve.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.velvano.eve.R;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.SchoolProfile;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/** The school's introduction: brief and employment. */
@EActivity(R.layout.activity_school_introduce_more)
public class SchoolIntroduceMoreActivity extends BaseActivity {

    @ViewById(R.id.brief)
    TextView briefText;

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.employment)
    TextView employmentText;

    @Extra
    SchoolProfile schoolProfile;

    @Extra
    School school;

    @AfterViews
    void afterViews() {
        initToolbar(toolbar);
        // Each extra is checked on its own; a missing one leaves that part at the layout's
        // defaults.
        if (school != null) {
            setTitle(school.name);
        }
        if (schoolProfile != null) {
            briefText.setText(schoolProfile.brief);
            employmentText.setText(schoolProfile.employment);
        }
    }
}
