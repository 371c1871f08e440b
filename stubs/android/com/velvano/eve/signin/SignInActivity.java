/*
 * Stand-in for the QQ and Baidu sign-in SDKs, which cannot be had here. It signs in at once:
 * it answers RESULT_OK with the "platform" it was given and an "openid" that it makes once per
 * platform and keeps.
 */
package com.velvano.eve.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class SignInActivity extends Activity {

    public static final String PLATFORM = "platform";
    public static final String OPENID = "openid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String platform = getIntent().getStringExtra(PLATFORM);
        SharedPreferences prefs = getSharedPreferences("signin", MODE_PRIVATE);
        String openid = prefs.getString(platform, null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform, openid).apply();
        }
        setResult(RESULT_OK, new Intent().putExtra(PLATFORM, platform).putExtra(OPENID, openid));
        finish();
    }
}
