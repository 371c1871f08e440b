/*
 * Subclass of LoginActivity that binds the login screen's views, attaches click handlers and
 * routes activity results, and it includes a builder that launches it. onCreate makes this
 * instance's notifier current and registers the activity on it. It then runs super.onCreate,
 * restores the prior notifier and sets the activity_login layout. That setContentView triggers
 * onViewChanged, which fills seven view fields, wires four click listeners and calls initViews.
 * The screen takes no intent extras, so its builder only chooses how to start it.
 */
package com.velvano.eve.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvano.eve.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.BaiduLoginClickListener;
import unnamed.LoginClickListener;
import unnamed.FindPasswordClickListener;
import unnamed.QqLoginClickListener;

public final class LoginActivity_
        extends LoginActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity. It is current only during super.onCreate and is fired by
     * each setContentView overload.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * The layout is set after the previous notifier is restored, so binding goes through this
     * instance's own notifier field rather than the shared current one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListenerAndInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    /**
     * Called while this instance's notifier is current, so the static registration attaches the
     * activity to that notifier.
     */
    private void registerListenerAndInit(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifying after the platform call means onViewChanged searches the hierarchy just installed.
     * Replacing the content re-runs binding, listener setup and initViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    /**
     * The source passed here decides whether startForResult launches through a support fragment, a
     * platform fragment or a context.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    /**
     * Manual back handling for platforms older than Eclair, where the framework does not call
     * onBackPressed. Only the first press of a held key counts, and super still receives the
     * event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All fields are assigned before any listener is set, and each listener is built with this
     * activity. A listener is attached only when its view exists, so a layout without one of these
     * buttons does not fail here. qqLoginButton and baiduLoginButton are plain View, so any view
     * type fits them. The other fields throw ClassCastException on a mismatched type.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        qqLoginButton = hasViews.findViewById(R.id.qq_login_btn);
        passwordEditText = ((EditText) hasViews.findViewById(R.id.password_edit_text));
        usernameEditText = ((EditText) hasViews.findViewById(R.id.username_edit_text));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        baiduLoginButton = hasViews.findViewById(R.id.baidu_login_btn);
        loginButton = ((Button) hasViews.findViewById(R.id.login_btn));
        findPasswordButton = ((TextView) hasViews.findViewById(R.id.find_password_btn));
        if (baiduLoginButton!= null) {
            baiduLoginButton.setOnClickListener(new BaiduLoginClickListener(this));
        }
        if (loginButton!= null) {
            loginButton.setOnClickListener(new LoginClickListener(this));
        }
        if (findPasswordButton!= null) {
            findPasswordButton.setOnClickListener(new FindPasswordClickListener(this));
        }
        if (qqLoginButton!= null) {
            qqLoginButton.setOnClickListener(new QqLoginClickListener(this));
        }
        initViews();
    }

    /**
     * Request code 1 passes the result code and data to onAuthResult. Codes 59 and 60 pass only
     * the result code, to onRegisterResult and onFindPasswordResult. Any other code is ignored
     * after super.onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onAuthResult(resultCode, data);
                break;
            case 59:
                onRegisterResult(resultCode);
                break;
            case 60:
                onFindPasswordResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Remembers which fragment, if any, built it, so startForResult launches through that fragment
     * and the result comes back to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Order of preference is support fragment, then platform fragment, then Activity context.
         * Only the Activity path and the Jelly Bean fragment path carry lastOptions. A plain
         * Context falls back to startActivity, and the request code goes unused.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
