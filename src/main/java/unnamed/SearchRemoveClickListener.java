package unnamed;

import android.view.View;

import com.velvano.eve.activity.MajorSearchActivity;

/** Calls searchRemove() on the screen that it was made for. */
public class SearchRemoveClickListener implements View.OnClickListener {

    private final MajorSearchActivity screen;

    /**
     * The strong reference keeps the screen alive as long as this listener does.
     */
    public SearchRemoveClickListener(MajorSearchActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.searchRemove();
    }
}
