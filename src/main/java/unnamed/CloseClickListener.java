package unnamed;

import android.view.View;

import com.velvano.eve.fragment.SchoolSearchResultFragment;

/** Calls close() on the screen that it was made for. */
public class CloseClickListener implements View.OnClickListener {

    private final SchoolSearchResultFragment screen;

    /**
     * Holds the fragment strongly, so it stays alive as long as this listener.
     */
    public CloseClickListener(SchoolSearchResultFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.close();
    }
}
