/*
 * Sends a verification code to the mobile number on open, then waits for the user to type it. The
 * next button registers an account when userName is set, or otherwise sets password as the
 * mobile's new password. The resend text stays disabled while a request is pending and for a
 * 60-second countdown after a successful send. Either call ends through BaseActivity's done
 * callback with RESULT_OK.
 */
package com.velvano.eve.activity;

import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvano.eve.R;
import com.velvano.eve.api.EveApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Sends a code to the mobile, then registers (when userName is set) or sets the new password
 * with it.
 */
@EActivity(R.layout.activity_register_code)
public class RegisterCodeActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.register_btn_next)
    Button nextButton;

    @ViewById(R.id.register_text_count)
    TextView countText;

    @ViewById(R.id.register_edit_code)
    EditText codeEdit;

    @ViewById(R.id.register_text_phone)
    TextView phoneText;

    @Extra
    String password;

    @Extra
    String imagePath;

    @Extra
    String userName;

    @Extra
    String mobile;

    /**
     * Kept so onDestroy can cancel it and stop ticks from updating views after the screen closes.
     */
    private CountDownTimer timer;

    @AfterViews
    void afterViews() {
        initToolbar(toolbar);
        phoneText.setText(getString(R.string.code_sent_to, mobile));
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        sendCode();
    }

    void sendCode() {
        // Disabled before the request, so repeated taps cannot send a second code while one is
        // pending.
        countText.setEnabled(false);
        api.sendCode(mobile, new EveApi.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Counts 60 seconds in one-second ticks; resend is enabled again only in onFinish.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long left) {
                        // Rounds the remaining milliseconds up to whole seconds: 59400 ms gives
                        // (59400 + 999) / 1000 = 60, and 1200 ms gives 2.
                        countText.setText(getString(R.string.count_down, (left + 999) / 1000));
                    }

                    @Override
                    public void onFinish() {
                        countText.setText(R.string.resend);
                        countText.setEnabled(true);
                    }
                }.start();
            }

            @Override
            public void onFailure(int status, String message) {
                toast(message);
                // A failed send allows an immediate retry, with no countdown.
                countText.setText(R.string.resend);
                countText.setEnabled(true);
            }
        });
    }

    @Click(R.id.register_btn_next)
    public void next() {
        String code = codeEdit.getText().toString().trim();
        if (code.isEmpty()) {
            codeEdit.setError(getString(R.string.required));
            return;
        }
        // A null userName selects the reset path; imagePath is sent only when registering.
        if (userName != null) {
            api.register(userName, password, mobile, code, imagePath, done);
        } else {
            api.resetPassword(mobile, password, code, done);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
