/*
 * Signs in with a user name and password through EveApi. It can also hand off to SignInActivity
 * for QQ or Baidu, then sign in with the platform and open id that come back. Registration and
 * password reset both go to RegisterCodeActivity, which checks a code sent to the entered name
 * used as a mobile number; register returns on request 59 and reset on 60. Sign-ins end through
 * BaseActivity's done callback, closing this screen with RESULT_OK.
 */
package com.velvano.eve.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvano.eve.R;
import com.velvano.eve.signin.SignInActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/** Log in with user name (or mobile) and password, or through QQ or Baidu; register; reset the password. */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById(R.id.qq_login_btn)
    View qqLoginButton;

    @ViewById(R.id.password_edit_text)
    EditText passwordEditText;

    @ViewById(R.id.username_edit_text)
    EditText usernameEditText;

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.baidu_login_btn)
    View baiduLoginButton;

    @ViewById(R.id.login_btn)
    Button loginButton;

    @ViewById(R.id.find_password_btn)
    TextView findPasswordButton;

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When a field is empty, register falls through to super, which does not handle it, so
        // only the field error shows.
        if (item.getItemId() == R.id.register && filled()) {
            String name = usernameEditText.getText().toString().trim();
            // The same trimmed text goes out as both user name and mobile number.
            RegisterCodeActivity_.intent(this).username(name).mobile(name)
                    .password(passwordEditText.getText().toString()).startForResult(59);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Both fields must be filled; an empty one gets an error. */
    boolean filled() {
        // Stops at the first empty field, so at most one error shows at a time, the user name
        // first.
        for (EditText field : new EditText[]{usernameEditText, passwordEditText}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.required));
                return false;
            }
        }
        return true;
    }

    @Click(R.id.login_btn)
    public void login() {
        if (filled()) {
            // Only the name is trimmed; spaces inside or around the password are kept.
            api.login(usernameEditText.getText().toString().trim(), passwordEditText.getText().toString(), done);
        }
    }

    @Click(R.id.find_password_btn)
    public void findPassword() {
        if (filled()) {
            // No user name is passed, which makes RegisterCodeActivity reset the password instead
            // of registering. The password field supplies the new password.
            RegisterCodeActivity_.intent(this).mobile(usernameEditText.getText().toString().trim())
                    .password(passwordEditText.getText().toString()).startForResult(60);
        }
    }

    @Click(R.id.qq_login_btn)
    public void qqLogin() {
        // Both platforms share request code 1; the platform name comes back in the result data.
        startActivityForResult(new Intent(this, SignInActivity.class).putExtra(SignInActivity.PLATFORM, "qq"), 1);
    }

    @Click(R.id.baidu_login_btn)
    public void baiduLogin() {
        startActivityForResult(new Intent(this, SignInActivity.class).putExtra(SignInActivity.PLATFORM, "baidu"), 1);
    }

    @OnActivityResult(1)
    void onAuthResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            api.oauth(data.getStringExtra(SignInActivity.PLATFORM), data.getStringExtra(SignInActivity.OPENID), done);
        } else {
            toast(getString(R.string.sign_in_cancelled));
        }
    }

    @OnActivityResult(59)
    void onRegisterResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            // A completed registration counts as a login for whoever opened this screen.
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnActivityResult(60)
    void onFindPasswordResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            // After a reset the screen stays open so the user can log in with the new password.
            toast(getString(R.string.password_reset));
        }
    }
}
