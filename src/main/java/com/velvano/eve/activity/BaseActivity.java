package com.velvano.eve.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.velvano.eve.api.EveApi;

import org.json.JSONObject;

/** Every screen's toolbar is its action bar, with an up arrow that finishes the screen. */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so it exists before any subclass's views are bound and used.
     */
    EveApi api;

    /** Ends the screen with RESULT_OK once the backend accepts the request; a refusal is shown. */
    final EveApi.Callback<JSONObject> done = new EveApi.Callback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            // The result is set before finishing so the caller's result handler sees success.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(int status, String message) {
            toast(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new EveApi(this);
    }

    /**
     * HasViews, which every generated subclass implements, declares this plain form; the
     * platform's generic form alone does not implement it.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Must run after the views are bound, with a non-null toolbar.
     */
    void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns null until setSupportActionBar has run, so this order is
        // required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that initToolbar enables.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
