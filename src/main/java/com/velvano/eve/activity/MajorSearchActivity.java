/*
 * Searches majors as the user types. Each text change calls search, which switches between the
 * result list and a hint view and, for a non-empty keyword, asks the backend for matches. Tapping
 * a result opens MajorDetailActivity with request code 51. The major it returns moves to the front
 * of the viewed list, which the hint shows while the input is empty. That list lives only as long
 * as this screen.
 */
package com.velvano.eve.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvano.eve.R;
import com.velvano.eve.adapter.TwoLineAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.pojo.Major;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/** Searches majors by name; while the input is empty it lists the majors viewed here. */
@EActivity(R.layout.activity_major_search)
public class MajorSearchActivity extends BaseActivity {

    @ViewById(R.id.search_remove)
    View searchRemoveButton;

    @ViewById
    EditText searchInput;

    @ViewById
    View searchHintContent;

    @ViewById
    Toolbar toolbar;

    RecyclerView recyclerView;

    /**
     * Names of majors viewed from this screen, most recent first, each at most once.
     */
    final List<String> viewed = new ArrayList<String>();

    private final TwoLineAdapter<Major> adapter = new TwoLineAdapter<Major>() {
        @Override
        protected String title(Major major) {
            return major.name;
        }

        @Override
        protected String subtitle(Major major) {
            // For example, a degree and a period are shown joined by a middle dot.
            return major.degree + " · " + major.period;
        }
    };

    @AfterViews
    void initViews() {
        // No up arrow and no title here; the layout's own back button closes the screen.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Must be assigned before the first search call below, which changes its visibility.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TwoLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Major major = adapter.getItems().get(position);
                MajorDetailActivity_.intent(MajorSearchActivity.this).major(major).majorHashId(major.hashId).startForResult(51);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        // The first call runs with empty input, so the hint is showing on open.
        search();
    }

    void search() {
        final String keyword = searchInput.getText().toString().trim();
        boolean empty = keyword.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        searchHintContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        ((TextView) searchHintContent).setText(viewed.isEmpty() ? getString(R.string.search_hint)
                : getString(R.string.viewed_majors, TextUtils.join("\n", viewed)));
        // The hint text is refreshed first: the plain hint, or the viewed names one per line. With
        // empty input no request is made.
        if (empty) {
            return;
        }
        api.majors(keyword, new EveApi.Callback<List<Major>>() {
            @Override
            public void onSuccess(List<Major> majors) {
                // Replies for an outdated keyword are dropped. Typing "ma" then "mat" sends two
                // requests; if the "ma" reply arrives last, it no longer matches the input and the
                // list keeps the "mat" results.
                if (keyword.equals(searchInput.getText().toString().trim())) {
                    adapter.setItems(majors);
                    if (majors.isEmpty()) {
                        toast(getString(R.string.no_major));
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {
                toast(message);
            }
        });
    }

    @Click(R.id.search_remove)
    public void searchRemove() {
        // Clearing the text fires afterTextChanged, so search runs and the hint returns.
        searchInput.setText("");
    }

    @Click(R.id.back_btn)
    public void back() {
        finish();
    }

    @OnActivityResult(51)
    void onMajorResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Major major = (Major) data.getSerializableExtra(MajorDetailActivity_.MAJOR_EXTRA);
            // Removing first keeps names unique: viewing B with [A, B] gives [B, A].
            viewed.remove(major.name);
            viewed.add(0, major.name);
            // Re-running search refreshes the hint with the new order.
            search();
        }
    }
}
