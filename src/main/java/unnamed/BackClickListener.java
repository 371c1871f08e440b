package unnamed;

import android.view.View;

import com.velvano.eve.activity.MajorSearchActivity;

/** Calls back() on the screen that it was made for. */
public class BackClickListener implements View.OnClickListener {

    private final MajorSearchActivity screen;

    /**
     * The strong reference keeps the screen alive as long as this listener.
     */
    public BackClickListener(MajorSearchActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.back();
    }
}
