/*
 * Robolectric test of CameraUtil.openCamera. With an image-capture activity registered, it checks
 * that openCamera starts a capture intent for result with the caller's request code and a content
 * Uri from the file provider, and that it records the chosen path and Uri. The storage state is
 * switched between runs to check which folder the path falls under. Without a matching activity,
 * nothing starts and the earlier path and Uri stay.
 */
package com.elnora.ydh.hybrid.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class CameraUtilTest {

    @Test
    public void openCameraStartsCaptureWithProviderUriOnlyWhenACameraResolves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // An implicit capture intent resolves only to a registered component with a filter holding
        // both the action and the DEFAULT category.
        packageManager.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(camera, filter);
        // The same shared instance is used throughout, so the path and Uri from the loop are still
        // there for the final check.
        CameraUtil cameraUtil = CameraUtil.getInstance();

        // Mounted: the photo goes to <external storage>/ydh; unmounted: to <external cache>/ydh.
        for (boolean mounted : new boolean[] {true, false}) {
            ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
            cameraUtil.openCamera(activity, 7);
            ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
            assertEquals(7, started.requestCode);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
            Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals(cameraUtil.getImageUri(), output);
            assertEquals("content", output.getScheme());
            assertEquals("com.elnora.ydh.hybrid.media.fileProvider", output.getAuthority());
            String folder = (mounted ? Environment.getExternalStorageDirectory() : activity.getExternalCacheDir()) + "/ydh/";
            // The name must be exactly fourteen digits followed by .jpeg; the path doubles as the
            // failure message.
            assertTrue(cameraUtil.getImagePath(), cameraUtil.getImagePath().matches(folder + "\\d{14}\\.jpeg"));
        }

        String path = cameraUtil.getImagePath();
        Uri uri = cameraUtil.getImageUri();
        // With no activity resolving the intent, openCamera must neither start anything nor
        // replace the stored path and Uri.
        packageManager.removeActivity(camera);
        cameraUtil.openCamera(activity, 8);
        // Both earlier intents were consumed in the loop, so null here means the call with code 8
        // started nothing.
        assertNull(shadowActivity.getNextStartedActivityForResult());
        assertEquals(path, cameraUtil.getImagePath());
        assertEquals(uri, cameraUtil.getImageUri());
    }
}
