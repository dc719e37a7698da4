/*
 * Tests BaseAppManager as a stack of activities: push order, popping the top, a full clear and the
 * two partial clears.
 */
package com.android.ralvovan.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity stack. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppManagerTest {
    private final BaseAppManager manager = BaseAppManager.getInstance();
    private Activity first, second, third;

    @Before
    public void pushThree() {
        // The manager is a shared singleton, so each test first clears what earlier tests left.
        manager.clear();
        first = Robolectric.buildActivity(Activity.class).get();
        // A ListActivity in the middle gives clearExceptOne a distinct class to stop at.
        second = Robolectric.buildActivity(ListActivity.class).get();
        third = Robolectric.buildActivity(Activity.class).get();
        manager.pushActivity(first);
        manager.pushActivity(second);
        manager.pushActivity(third);
    }

    @Test
    public void pushPopCurrentAndClear() {
        assertSame(third, manager.currentActivity());
        // Popping the top makes the activity below it current again.
        manager.popActivity(third);
        assertSame(second, manager.currentActivity());
        assertEquals(2, manager.size());
        manager.clear();
        assertTrue(manager.isEmpty());
        // Once the stack is empty, currentActivity gives null rather than throwing.
        assertNull(manager.currentActivity());
    }

    @Test
    public void clearExceptOnePopsDownToThatClass() {
        // Only third is removed, because popping stops at the ListActivity; first and second
        // remain, with second on top.
        manager.clearExceptOne(ListActivity.class);
        assertEquals(2, manager.size());
        assertSame(second, manager.currentActivity());
    }

    @Test
    public void clearExceptTopKeepsOnlyTheTop() {
        // Everything below the top goes, and third stays current.
        manager.clearExceptTop();
        assertEquals(1, manager.size());
        assertSame(third, manager.currentActivity());
    }
}
