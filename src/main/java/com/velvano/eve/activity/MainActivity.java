/*
 * Hosts the home fragment in the container view of its layout.
 */
package com.velvano.eve.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvano.eve.R;
import com.velvano.eve.fragment.MicroyanFragment_;

/** The launcher: shows the home. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only added on first creation; after recreation the fragment manager restores the
        // existing fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MicroyanFragment_.builder().build()).commit();
        }
    }
}
