/*
 * Builds the registration-code screen on top of RegisterCodeActivity. It reads the user name,
 * mobile, image path and password from the launching Intent into inherited fields, sets the
 * layout, then binds the toolbar, code field, count and phone labels and the next button before
 * calling afterViews. Control runs onCreate, registerAndLoadExtras, super.onCreate, setContentView
 * and then onViewChanged through the notifier, so the extras are already loaded when afterViews
 * runs. Callers start this screen through the nested IntentBuilder_, whose setters store extras
 * under the same key constants that loadExtras reads.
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

import unnamed.RegisterCodeNextListener;

public final class RegisterCodeActivity_ extends RegisterCodeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the IntentBuilder_ setters and loadExtras. If one string is changed
     * without the other, that value arrives unset.
     */
    public final static String USERNAME_EXTRA = "userName";
    public final static String MOBILE_EXTRA = "mobile";
    public final static String IMAGE_PATH_EXTRA = "imagePath";
    public final static String PASSWORD_EXTRA = "password";
    /**
     * Each activity has its own notifier. Every setContentView overload fires it, so onViewChanged
     * re-binds the views after any layout change.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the library's current one while super.onCreate runs, so
        // listeners registered during that call attach here. The previous notifier is put back
        // straight afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate and after the notifier swap is undone. The overridden
        // setContentView triggers onViewChanged, which relies on the extras already being loaded.
        setContentView(R.layout.activity_register_code);
    }

    private void registerAndLoadExtras(Bundle savedInstanceState) {
        // Registers on the notifier installed just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the view tree exists, so findViewById in onViewChanged can find the
        // widgets.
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
     * Each intent overload wraps the caller in an IntentBuilder_ that targets this subclass, the
     * class that loads extras and binds views.
     */
    public static RegisterCodeActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterCodeActivity_.IntentBuilder_(context);
    }

    public static RegisterCodeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RegisterCodeActivity_.IntentBuilder_(fragment);
    }

    public static RegisterCodeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisterCodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only below ECLAIR, where the framework does not route the back key to
        // onBackPressed. The repeat-count check keeps a held key from firing it again, and the
        // event still goes to super afterwards.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field is null if the layout lacks its id; only nextButton is null-checked here.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        nextButton = ((Button) hasViews.findViewById(R.id.register_btn_next));
        countText = ((TextView) hasViews.findViewById(R.id.register_text_count));
        codeEdit = ((EditText) hasViews.findViewById(R.id.register_edit_code));
        phoneText = ((TextView) hasViews.findViewById(R.id.register_text_phone));
        if (nextButton!= null) {
            // The listener receives this activity, so it can reach codeEdit and the loaded extras.
            nextButton.setOnClickListener(new RegisterCodeNextListener(this));
        }
        // Runs on every notification, so afterViews repeats if setContentView is called again.
        afterViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A field is assigned only when its key is present, so absent keys keep earlier
            // values, even across setIntent. A present key holding a non-String value gives null
            // from getString.
            if (extras_.containsKey((PASSWORD_EXTRA))) {
                password = extras_.getString(PASSWORD_EXTRA);
            }
            if (extras_.containsKey((IMAGE_PATH_EXTRA))) {
                imagePath = extras_.getString(IMAGE_PATH_EXTRA);
            }
            if (extras_.containsKey((USERNAME_EXTRA))) {
                userName = extras_.getString(USERNAME_EXTRA);
            }
            if (extras_.containsKey((MOBILE_EXTRA))) {
                mobile = extras_.getString(MOBILE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new Intent. Fields whose keys it lacks are not cleared.
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterCodeActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor was used. startForResult
         * chooses the launcher from them.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, RegisterCodeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), RegisterCodeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterCodeActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is tried in this order: support fragment, platform fragment, an
            // Activity context, then any other Context. The support fragment never gets
            // lastOptions, and a plain Context starts the screen without a result, ignoring
            // requestCode.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes options exists only from JELLY_BEAN on; below it the
                    // options are dropped.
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

        /**
         * Each setter stores one extra and returns the builder for chaining, e.g.
         * intent(ctx).mobile(m).password(p).
         */
        public RegisterCodeActivity_.IntentBuilder_ password(String password) {
            return super.extra(PASSWORD_EXTRA, password);
        }

        public RegisterCodeActivity_.IntentBuilder_ imagePath(String imagePath) {
            return super.extra(IMAGE_PATH_EXTRA, imagePath);
        }

        public RegisterCodeActivity_.IntentBuilder_ username(String username) {
            // Stored under "userName", the key loadExtras reads, even though the method is spelled
            // username.
            return super.extra(USERNAME_EXTRA, username);
        }

        public RegisterCodeActivity_.IntentBuilder_ mobile(String mobile) {
            return super.extra(MOBILE_EXTRA, mobile);
        }

    }

}
