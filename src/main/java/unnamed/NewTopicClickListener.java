package unnamed;

import android.view.View;

import com.velvano.eve.fragment.TopicFragment;

/** Calls newTopic() on the screen that it was made for. */
public class NewTopicClickListener implements View.OnClickListener {

    private final TopicFragment screen;

    /**
     * Holds the fragment strongly, so it stays alive as long as this listener.
     */
    public NewTopicClickListener(TopicFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.newTopic();
    }
}
