package unnamed;

import android.view.View;

import com.velvano.eve.activity.RegisterCodeActivity;

/** Calls next() on the screen that it was made for. */
public class RegisterCodeNextListener implements View.OnClickListener {

    private final RegisterCodeActivity screen;

    /**
     * The strong reference keeps the screen alive as long as this listener.
     */
    public RegisterCodeNextListener(RegisterCodeActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.next();
    }
}
