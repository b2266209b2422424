/*
 * Writes small PNG photos into the external storage DCIM folder and drives the image picker to
 * choose one. A test first calls onDevice to make the file, then opens the picker from its screen
 * and calls pick. pick follows the picker intent, clicks the grid item whose path matches the file
 * and confirms through the top bar. It then hands the picker's result code and intent back to the
 * calling screen with receiveResult.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support: photos on the device's storage and picking them in the image picker. */
public final class Photos {

    private Photos() {
    }

    /** A small PNG in the device's DCIM folder. */
    public static File onDevice(String name) throws Exception {
        // The mkdirs result is not checked; the folder may already exist from an earlier photo.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        // A 40 by 30 bitmap filled with one color is enough to give a valid PNG for the picker to
        // list.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(System.currentTimeMillis() + 1000);
        return file;
    }

    /** Picks the photo in the image picker the screen just opened and hands the result back. */
    public static void pick(Activity screen, File photo) throws Exception {
        Intent open = Activities.await(screen);
        assertEquals(ImageGridActivity.class.getName(), open.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, open).setup().get();
        // The picker layout is walked by index: the content root's first child holds the top bar
        // at index 0 and the image grid at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        ListAdapter images = grid.getAdapter();
        for (int i = 0; i < images.getCount(); i++) {
            // Items are matched by absolute path, and each matching item gets a click.
            if (photo.getAbsolutePath().equals(((com.lzy.imagepicker.bean.ImageItem) images.getItem(i)).path)) {
                grid.performItemClick(null, i, i);
            }
        }
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        // The confirm button at index 1 of the bar is clicked only when the bar has one.
        if (bar.getChildCount() > 1) {
            ((Button) bar.getChildAt(1)).performClick();
        }
        // Results are delivered by hand: the calling screen receives the picker's result code and
        // intent for the intent it started.
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
