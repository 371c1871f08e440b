package com.velvano.eve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.velvano.eve.Backend;
import com.velvano.eve.R;
import com.velvano.eve.activity.LiveActivity_;
import com.velvano.eve.activity.LoginActivity_;
import com.velvano.eve.activity.MainActivity;
import com.velvano.eve.activity.MyTopicActivity_;
import com.velvano.eve.pojo.Topic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MicroyanFragment home;
    private TopicFragment topics;
    private TopicListFragment popular;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = (MicroyanFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        topics = (TopicFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 1);
        popular = (TopicListFragment) topics.getChildFragmentManager().findFragmentById(R.id.topic_container);
        Backend.waitUntil(() -> !popular.adapter.getItems().isEmpty());
    }

    /** Fills the latest dialog's fields with the texts and presses OK. */
    private static void answerDialog(String... texts) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < texts.length; i++) {
            ((EditText) dialog.findViewById(i == texts.length - 1 ? R.id.topic_content : R.id.topic_title)).setText(texts[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popularListsMostRepliedFirstAndThemeTabsFilter() throws Exception {
        List<Topic> listed = popular.adapter.getItems();
        for (int i = 1; i < listed.size(); i++) {
            assertTrue(listed.get(i - 1).replies >= listed.get(i).replies);
        }
        Backend.waitUntil(() -> home.viewPager.getAdapter().getCount() == 5);
        home.viewPager.setCurrentItem(3);
        TopicListFragment campus = (TopicListFragment) ((com.velvano.eve.adapter.TabPagerAdapter) home.viewPager.getAdapter()).getItem(3);
        Backend.waitUntil(() -> campus.adapter.getItems().size() == 2);
        assertEquals("Best canteen?", campus.adapter.getItems().get(0).title);
        assertEquals("Dorm life at Eastbay", campus.adapter.getItems().get(1).title);
    }

    @Test
    public void newTopicNeedsALoginRefusesAnEmptyTextAndShowsUnderMyTopics() throws Exception {
        topics.getView().findViewById(R.id.new_topic).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Backend.login(main);
        topics.getView().findViewById(R.id.new_topic).performClick();
        answerDialog("Empty", "");
        assertEquals("Please write some text", ShadowToast.getTextOfLatestToast());
        String title = "Topic " + System.nanoTime();
        topics.getView().findViewById(R.id.new_topic).performClick();
        answerDialog(title, "Which school has the best library?");
        Backend.waitUntil(() -> "Posted".equals(ShadowToast.getTextOfLatestToast()));
        topics.getView().findViewById(R.id.my_topic).performClick();
        MyTopicActivity_ mine = Robolectric.buildActivity(MyTopicActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TopicListFragment started = (TopicListFragment) mine.getSupportFragmentManager().getFragments().get(0);
        Backend.waitUntil(() -> !started.adapter.getItems().isEmpty());
        assertEquals(title, started.adapter.getItems().get(0).title);
    }

    @Test
    public void myAnswersAskForALoginFromTheVisibleTabOnlyAndBothTabsLoadAfterIt() throws Exception {
        topics.getView().findViewById(R.id.my_answer).performClick();
        MyTopicActivity_ mine = Robolectric.buildActivity(MyTopicActivity_.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
        Backend.waitUntil(() -> shadowOf(mine).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(mine).getNextStartedActivityForResult());
        Backend.login(mine);
        shadowOf(mine).receiveResult(login, android.app.Activity.RESULT_OK, null);
        ViewPager pager = (ViewPager) mine.findViewById(R.id.viewpager);
        TopicListFragment answers = (TopicListFragment) ((com.velvano.eve.adapter.TabPagerAdapter) pager.getAdapter()).getItem(1);
        Backend.waitUntil(() -> answers.adapter.getItems().size() >= 3);
        TopicListFragment started = (TopicListFragment) ((com.velvano.eve.adapter.TabPagerAdapter) pager.getAdapter()).getItem(0);
        pager.setCurrentItem(0);
        Backend.waitUntil(() -> !started.adapter.getItems().isEmpty());
    }

    @Test
    public void liveThreadTakesAReplyAndTheListRowShowsTheNewCount() throws Exception {
        List<Topic> listed = popular.adapter.getItems();
        int position = listed.size() - 1;
        int replies = listed.get(position).replies;
        Backend.clickItem(popular.topicList, position);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LiveActivity_ live = Robolectric.buildActivity(LiveActivity_.class, intent).setup().get();
        Backend.waitUntil(() -> ((TextView) live.findViewById(R.id.live_status)).getText().toString().equals(replies + " replies"));
        shadowOf(live).clickMenuItem(R.id.reply);
        Intent login = shadowOf(live).getNextStartedActivityForResult().intent;
        Backend.login(live);
        shadowOf(live).receiveResult(login, android.app.Activity.RESULT_OK, null);
        answerDialog("Good question.");
        Backend.waitUntil(() -> ((TextView) live.findViewById(R.id.live_status)).getText().toString().equals((replies + 1) + " replies"));
        live.finish();
        shadowOf(main).receiveResult(intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        assertEquals(replies + 1, popular.adapter.getItems().get(position).replies);
    }

    @Test
    public void threadResultThatReachesTheHomeMadeAgainBeforeItsListIsLeftToTheReload() throws Exception {
        Backend.clickItem(popular.topicList, 2);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Intent result = new Intent().putExtra(LiveActivity_.POSITION_EXTRA, 2)
                .putExtra(LiveActivity_.MAIN_TOPIC_EXTRA, popular.adapter.getItems().get(2));
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).create(state).start().restoreInstanceState(state).get();
        shadowOf(again).callOnActivityResult(started.requestCode, android.app.Activity.RESULT_OK, result);
    }
}
