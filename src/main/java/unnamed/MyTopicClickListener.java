package unnamed;

import android.view.View;

import com.velvano.eve.fragment.TopicFragment;

/** Calls myTopic() on the screen that it was made for. */
public class MyTopicClickListener implements View.OnClickListener {

    private final TopicFragment screen;

    /**
     * Holds the fragment strongly, so it stays alive as long as this listener.
     */
    public MyTopicClickListener(TopicFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.myTopic();
    }
}
