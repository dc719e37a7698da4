/*
 * Checks the small helpers the app uses, one area per test, under Robolectric: array stepping,
 * file I/O in a temporary folder, repeating alarms, the row height derived from the screen,
 * LocalStorage preferences and bitmap encoding, and the index layout of FaceParams' int buffer.
 * Each test sets up its own inputs. ConstantUtil and LocalStorage hold their values statically or
 * in a singleton, so each value is read back right after it is set.
 */
package com.android.ralvovan.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.IBinder;
import android.util.Base64;

import com.android.wz.face.util.LocalStorage;
import com.ralvovan.tesoface.FaceParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/** The utilities the app rests on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only its class is passed to AlarmManagerUtils; onBind returns null since the test never
     * binds.
     */
    public static class PollingService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void arrayUtilsStepsThroughObjectsAndPrimitives() {
        String[] letters = {"a", "b", "c"};
        // The last-step flag wraps: before "a" comes "c" with wrapping and null without it, while
        // before "b" is simply "a".
        assertEquals("c", ArrayUtils.getLast(letters, "a", true));
        assertNull(ArrayUtils.getLast(letters, "a", false));
        assertEquals("a", ArrayUtils.getLast(letters, "b", false));
        assertEquals("a", ArrayUtils.getNext(letters, "c", true));
        // A value missing from the array gives the supplied default, here "z".
        assertEquals("z", ArrayUtils.getNext(letters, "x", "z", true));
        // Primitive overloads take a default too; after 3 in {3, 1} comes 1.
        assertEquals(1, ArrayUtils.getNext(new int[]{3, 1}, 3, 0, false));
        assertEquals(9L, ArrayUtils.getLast(new long[]{5L, 9L}, 5L, 0L, true));
        try {
            // An empty primitive array throws IllegalArgumentException instead of giving the
            // default.
            ArrayUtils.getNext(new int[0], 1, 0, true);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void fileUtilsWritesReadsCopiesMovesAndDeletes() throws Exception {
        String dir = folder.getRoot().getPath();
        String text = dir + "/a/b/notes.txt";
        assertTrue(FileUtils.writeFile(text, Arrays.asList("one", "two")));
        // Lines written from a list come back joined by CRLF with no trailing break.
        assertEquals("one\r\ntwo", FileUtils.readFile(text, "utf8").toString());
        // Append mode puts "three" straight after "two" with no separator, hence "twothree" as one
        // line.
        assertTrue(FileUtils.writeFile(text, "three", true));
        assertEquals(Arrays.asList("one", "twothree"), FileUtils.readFileToList(text, "utf8"));
        assertFalse(FileUtils.writeFile(text, ""));
        assertNull(FileUtils.readFile(dir + "/missing.txt", "utf8"));

        assertTrue(FileUtils.copyFile(text, dir + "/copy/notes.txt"));
        FileUtils.moveFile(dir + "/copy/notes.txt", dir + "/moved.txt");
        assertFalse(FileUtils.isFileExist(dir + "/copy/notes.txt"));
        // 13 bytes: "one" (3) plus CRLF (2) plus "twothree" (8).
        assertEquals(13, FileUtils.getFileSize(dir + "/moved.txt"));
        // A directory path gives -1, not a size.
        assertEquals(-1, FileUtils.getFileSize(dir));

        // Only a dot after the last separator counts, so the dot in folder a.b is ignored and c
        // has no extension.
        assertEquals("txt", FileUtils.getFileExtension("/home/a.b/c.txt"));
        assertEquals("", FileUtils.getFileExtension("/home/a.b/c"));
        assertEquals("c.txt", FileUtils.getFileName("/home/a.b/c.txt"));
        // Only the final extension is removed, leaving "b.c".
        assertEquals("b.c", FileUtils.getFileNameWithoutExtension("/a/b.c.txt"));
        assertEquals("/a", FileUtils.getFolderName("/a/b.txt"));

        // Folder a still holds b/notes.txt, so this delete also removes the folder's contents.
        assertTrue(FileUtils.deleteFile(dir + "/a"));
        assertFalse(FileUtils.isFolderExist(dir + "/a"));
    }

    @Test
    public void alarmManagerUtilsStartsAndStopsPolling() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // 30 is in seconds: the alarm repeats every 30000 ms on the elapsed-realtime clock, and
        // its pending intent carries the action "poll".
        AlarmManagerUtils.startPollingService(context, 30, PollingService.class, "poll");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(30000, alarm.getIntervalMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals("poll", shadowOf(alarm.operation).getSavedIntent().getAction());
        AlarmManagerUtils.stopPollingService(context, PollingService.class, "poll");
        // Stopping with the same class and action cancels that alarm, leaving none scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void recyclerLineHeightIsAThirdOfTheScreenWidth() {
        // 360dp at xxhdpi (3x) is 1080 pixels wide; a third of that gives the 360-pixel row
        // height.
        ConstantUtil.setRecylerViewLineHeight(RuntimeEnvironment.getApplication());
        assertEquals(1080, ConstantUtil.getScreenSize());
        assertEquals(360, ConstantUtil.getRecylerViewLineHeight());
    }

    @Test
    public void localStorageKeepsPreferencesAndEncodesBitmaps() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalStorage storage = LocalStorage.getInstance();
        // A boolean key never saved reads as true, so false is seen only after an explicit save.
        assertTrue(storage.readBoolean("never saved"));
        storage.saveBoolean("flag", false);
        storage.saveString("id", "x");
        assertFalse(storage.readBoolean("flag"));
        assertEquals("x", storage.readString("id"));
        assertEquals("", storage.readString("other"));
        assertEquals(1, LocalStorage.getVersionCode());
        // While storage is mounted, the storage directory exists as a real directory.
        assertTrue(new File(LocalStorage.getStorageDir()).isDirectory());
        // unmounted, and no /etc/vold.fstab, as on newer systems: no storage, no crash
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(LocalStorage.getStorageDir());
        assertNull(FileUtils.getExternalSdCardPath());

        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // encodeBitmap gives Base64 text of a compressed image; decoded back it keeps the width of
        // 8, and the centre pixel stays strongly red despite lossy compression.
        byte[] jpeg = Base64.decode(LocalStorage.encodeBitmap(bitmap), Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(8, decoded.getWidth());
        assertTrue(Color.red(decoded.getPixel(4, 3)) > 200);
        // A null bitmap gives null rather than an exception.
        assertNull(LocalStorage.encodeBitmap(null));
    }

    @Test
    public void faceParamsArrayLayout() {
        FaceParams params = new FaceParams();
        // The writes below show through the getters, so getBuffer hands out the live backing
        // array.
        int[] buffer = params.getBuffer();
        // Indices 103 to 106 hold two eye points as x, y pairs, the second being (160, 280); 107
        // is read as the yaw and 110 as the second angle.
        buffer[103] = 100;
        buffer[104] = 200;
        buffer[105] = 160;
        buffer[106] = 280;
        buffer[107] = 7;
        buffer[110] = -3;
        assertArrayEquals(new int[]{160, 280}, params.getEyePoints()[1]);
        assertEquals(7, params.getYawAngle());
        assertEquals(-3, params.getAngles()[1]);

        params.setVector3(1, 2, 3);
        params.setCount(1);
        params.setOffsetX(9);
        // toArray carries the setters' values too: offset X at 114, the count at 1, vector3's
        // second value at 110 (replacing the -3), with 0x01cc at 0 and the eye x of 100 kept at
        // 103.
        int[] array = params.toArray();
        assertEquals(9, array[114]);
        assertEquals(0x01cc, array[0]);
        assertEquals(1, array[1]);
        assertEquals(2, array[110]);
        assertEquals(100, array[103]);
    }
}
