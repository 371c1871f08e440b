package unnamed;

import android.view.View;

import com.velvano.eve.activity.LoginActivity;

/** Calls qqLogin() on the screen that it was made for. */
public class QqLoginClickListener implements View.OnClickListener {

    private final LoginActivity screen;

    /**
     * The strong reference keeps the screen alive as long as this listener.
     */
    public QqLoginClickListener(LoginActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.qqLogin();
    }
}
