package unnamed;

import android.view.View;

import com.velvano.eve.activity.LoginActivity;

/** Calls login() on the screen that it was made for. */
public class LoginClickListener implements View.OnClickListener {

    private final LoginActivity screen;

    /**
     * The strong reference keeps the screen alive as long as this listener.
     */
    public LoginClickListener(LoginActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.login();
    }
}
