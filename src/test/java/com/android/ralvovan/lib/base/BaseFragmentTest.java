/*
 * Drives a BaseFragment subclass through visibility changes, Otto events, pause and resume, title
 * forwarding and removal. Its hooks record their calls in order in calls.
 */
package com.android.ralvovan.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.android.ralvovan.lib.listener.TitleListener;
import com.android.ralvovan.lib.util.OttoUtil;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The fragment base as a caller's subclass uses it. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Implements TitleListener so the fragment's setTitle(int) can be checked through titleResId.
     */
    public static class HostActivity extends FragmentActivity implements TitleListener {
        int titleResId;

        @Override
        public void setTitle(int resId) {
            titleResId = resId;
        }

        @Override
        public void setTitle(String tileString) {
        }
    }

    public static class PageFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected void initData() {
        }

        @Override
        protected boolean isBindOttoHere() {
            // Returns true so the base registers the fragment on the shared bus, letting onEvent
            // receive the posts below.
            return true;
        }

        @Override
        protected void onFirstUserVisible() {
            calls.add("first");
        }

        @Override
        protected void onUserInvisible() {
            calls.add("invisible");
        }

        @Override
        protected void onUserVisible() {
            calls.add("visible");
        }

        @Subscribe
        public void onEvent(String event) {
            calls.add(event);
        }
    }

    @Test
    public void visibilityCallbacksOttoAndTitle() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        PageFragment fragment = new PageFragment();
        // Added without a container, then executed at once, so the fragment is attached before the
        // visibility calls.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "page").commit();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // The first false-then-true pair yields only "first"; each later pair yields "invisible"
        // then "visible".
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        OttoUtil.getInstance().post("event");
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        controller.pause();
        // Posted while paused and missing from the expected calls, so no event is expected while
        // paused.
        OttoUtil.getInstance().post("after pause");
        // The resume adds its own "invisible, visible" pair, which is why the expected list ends
        // with two such pairs.
        controller.resume();
        fragment.setTitle(42);

        // Order expected: first, the event, the toggle's pair, then the pause and resume pair.
        assertEquals("[first, event, invisible, visible, invisible, visible]", fragment.calls.toString());
        assertEquals(42, controller.get().titleResId);
    }

    @Test
    public void removeFragmentPopsAndFinishesWhenStackIsEmpty() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PageFragment stacked = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(stacked, "page").addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // With a back stack entry, removeFragment pops it and the activity stays open.
        stacked.removeFragment();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        PageFragment last = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(last, "last").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // With no back stack entry left, removeFragment finishes the activity instead.
        last.removeFragment();
        assertTrue(activity.isFinishing());
    }
}
