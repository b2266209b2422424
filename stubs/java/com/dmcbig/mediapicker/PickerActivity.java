// Stand-in for com.dmcbig.mediapicker.PickerActivity (MediaPicker library): a grid of the images
// and/or videos on the device's storage (MediaStore, or a walk of external storage when
// MediaStore has none), no larger than the size limit. Taps choose up to the count limit (with a
// limit of 1 a tap replaces the choice); the done button returns them as ArrayList<Media> under
// "select_result" with result code 19901026 (see PickerConfig).
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.entity.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * onCreate reads the mode, size and count limits from the intent and fills medias through
 * loadMedia before anything else, then matches the default list to it by path so that selected
 * holds the very objects in medias; Media does not override equals, so the adapter's and click
 * listener's contains checks compare by identity and would miss an unmatched copy. The adapter and
 * the click listener share medias and selected: each tap changes selected, redraws every cell and
 * refreshes the count through updateTitle, which needs titleView and so is first called at the end
 * of onCreate. The done button returns a copy of selected with PickerConfig.RESULT_CODE.
 */
public class PickerActivity extends Activity {

    private static final int TYPE_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    private static final int TYPE_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

    private final ArrayList<Media> medias = new ArrayList<>();
    private final ArrayList<Media> selected = new ArrayList<>();
    private int mode;
    private long maxSize;
    private int maxCount;
    private TextView titleView;
    private BaseAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = intent.getIntExtra(PickerConfig.SELECT_MODE, PickerConfig.PICKER_IMAGE_VIDEO);
        maxSize = intent.getLongExtra(PickerConfig.MAX_SELECT_SIZE, Long.MAX_VALUE);
        maxCount = intent.getIntExtra(PickerConfig.MAX_SELECT_COUNT, 40);
        loadMedia();
        Object defaults = intent.getExtras() == null ? null : intent.getExtras().get(PickerConfig.DEFAULT_SELECTED_LIST);
        if (defaults instanceof List) {
            for (Object item : (List<?>) defaults) {
                if (item instanceof Media && indexOf(((Media) item).path, medias) >= 0 && selected.size() < maxCount) {
                    selected.add(medias.get(indexOf(((Media) item).path, medias)));
                }
            }
        }

        int pad = dp(8);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra(PickerConfig.EXTRA_RESULT, new ArrayList<>(selected));
                setResult(PickerConfig.RESULT_CODE, data);
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar);

        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public Object getItem(int position) {
                return medias.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PickerActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Media media = medias.get(position);
                boolean chosen = selected.contains(media);
                int border = chosen ? dp(4) : dp(1);
                view.setPadding(border, border, border, border);
                view.setBackgroundColor(chosen ? Color.rgb(0x27, 0x9B, 0xAA) : Color.WHITE);
                Glide.with(PickerActivity.this).load(new File(media.path)).into(view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Media media = medias.get(position);
                if (selected.contains(media)) {
                    selected.remove(media);
                } else if (maxCount == 1) {
                    selected.clear();
                    selected.add(media);
                } else if (selected.size() >= maxCount) {
                    Toast.makeText(PickerActivity.this, "最多选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(media);
                }
                adapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateTitle();
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void updateTitle() {
        String what = mode == PickerConfig.PICKER_IMAGE ? "图片" : mode == PickerConfig.PICKER_VIDEO ? "视频" : "图片和视频";
        titleView.setText(medias.isEmpty() ? "没有找到" + what : "选择" + what + " " + selected.size() + "/" + maxCount);
    }

    private static int indexOf(String path, List<Media> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private boolean wanted(int mediaType, long size) {
        boolean typeOk = mode == PickerConfig.PICKER_IMAGE ? mediaType == TYPE_IMAGE
                : mode == PickerConfig.PICKER_VIDEO ? mediaType == TYPE_VIDEO
                : mediaType == TYPE_IMAGE || mediaType == TYPE_VIDEO;
        return typeOk && size <= maxSize;
    }

    /** Newest first: MediaStore's files, or the media files found under external storage. */
    private void loadMedia() {
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.SIZE},
                MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + TYPE_IMAGE + "," + TYPE_VIDEO + ")", null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                int type = cursor.getInt(1);
                long size = cursor.getLong(2);
                if (path != null && new File(path).isFile() && wanted(type, size)) {
                    medias.add(new Media(path, type, size));
                }
            }
            cursor.close();
        }
        if (medias.isEmpty()) {
            ArrayList<File> files = new ArrayList<>();
            findMedia(Environment.getExternalStorageDirectory(), files, 5);
            File[] sorted = files.toArray(new File[0]);
            Arrays.sort(sorted, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : sorted) {
                int type = typeOf(file.getName());
                if (wanted(type, file.length())) {
                    medias.add(new Media(file.getAbsolutePath(), type, file.length()));
                }
            }
        }
    }

    private static int typeOf(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")
                || name.endsWith(".webp") || name.endsWith(".bmp")) {
            return TYPE_IMAGE;
        }
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm")
                || name.endsWith(".mov")) {
            return TYPE_VIDEO;
        }
        return 0;
    }

    private static void findMedia(File dir, List<File> out, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth > 0) {
                    findMedia(child, out, depth - 1);
                }
            } else if (typeOf(child.getName()) != 0) {
                out.add(child);
            }
        }
    }
}
