// Stand-in for com.lzy.imagepicker.ui.ImageGridActivity (ImagePicker library): a grid of the
// images on the device's storage (MediaStore, or a walk of external storage when MediaStore has
// none). Single mode: a tap returns that image (cropped first when ImagePicker's crop is on).
// Multi mode: taps toggle up to the select limit and the done button returns them. The result
// is ImagePicker.RESULT_CODE_ITEMS with the ImageItems under ImagePicker.EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImageGridActivity extends Activity {

    /** Intent extra: ArrayList&lt;ImageItem&gt; shown as already chosen (multi mode). */
    public static final String EXTRAS_IMAGES = "IMAGES";

    private final ImagePicker imagePicker = ImagePicker.getInstance();
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private TextView titleView;
    private BaseAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imagePicker.isMultiMode()) {
            Object extra = getIntent().getSerializableExtra(EXTRAS_IMAGES);
            List<?> chosen = extra instanceof List ? (List<?>) extra : imagePicker.getSelectedImages();
            for (Object item : chosen) {
                if (item instanceof ImageItem) {
                    selectedPaths.add(((ImageItem) item).path);
                }
            }
        }
        loadImages();

        int pad = dp(8);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (imagePicker.isMultiMode()) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageItem> result = new ArrayList<>();
                    for (String path : selectedPaths) {
                        result.add(new ImageItem(path));
                    }
                    finishWith(result);
                }
            });
            bar.addView(done);
        }
        root.addView(bar);

        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Only the found images are counted here, whereas the library's grid puts a camera
                // cell first when its camera option is on.
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = images.get(position).path;
                boolean selected = selectedPaths.contains(path);
                int border = selected ? dp(4) : dp(1);
                view.setPadding(border, border, border, border);
                view.setBackgroundColor(selected ? Color.rgb(0x27, 0x9B, 0xAA) : Color.WHITE);
                if (imagePicker.getImageLoader() != null) {
                    imagePicker.getImageLoader().displayImage(ImageGridActivity.this, path, view, cellSize, cellSize);
                }
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multi mode a tap toggles the image here; the library's grid opens a preview
                // screen on a tap and selects through each cell's check box.
                onImageClick(images.get(position));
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
        if (imagePicker.isMultiMode()) {
            titleView.setText("选择图片 " + selectedPaths.size() + "/" + imagePicker.getSelectLimit());
        } else {
            titleView.setText(images.isEmpty() ? "没有找到图片" : "选择图片");
        }
    }

    private void onImageClick(ImageItem item) {
        if (!imagePicker.isMultiMode()) {
            // The crop is done at once from the image's middle, with no crop screen, unlike the
            // library, which opens one where the user moves and zooms the image under the frame.
            String path = imagePicker.isCrop() ? crop(item.path) : item.path;
            ArrayList<ImageItem> result = new ArrayList<>();
            result.add(new ImageItem(path));
            finishWith(result);
            return;
        }
        if (selectedPaths.contains(item.path)) {
            selectedPaths.remove(item.path);
        } else if (selectedPaths.size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selectedPaths.add(item.path);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void finishWith(ArrayList<ImageItem> result) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /** Newest first: MediaStore's images, or the image files found under external storage. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    images.add(new ImageItem(path));
                }
            }
            cursor.close();
        }
        // The library reads MediaStore only, while this walks external storage up to five folder
        // levels deep when MediaStore yields no image files.
        if (images.isEmpty()) {
            ArrayList<File> files = new ArrayList<>();
            findImages(Environment.getExternalStorageDirectory(), files, 5);
            File[] sorted = files.toArray(new File[0]);
            Arrays.sort(sorted, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : sorted) {
                images.add(new ImageItem(file.getAbsolutePath()));
            }
        }
    }

    private static void findImages(File dir, List<File> out, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.US);
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth > 0) {
                    findImages(child, out, depth - 1);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                out.add(child);
            }
        }
    }

    /**
     * Cuts the middle of the image to the focus frame's proportions (a square for CIRCLE), scales
     * it to the output size (the frame size when no output size is set) and saves it as a JPEG in
     * the cache. Returns the new file's path, or the original path when it can't be cropped.
     */
    private String crop(String path) {
        int frameW = imagePicker.getFocusWidth();
        int frameH = imagePicker.getFocusHeight();
        if (imagePicker.getStyle() == CropImageView.Style.CIRCLE) {
            frameW = frameH = Math.min(frameW, frameH);
        }
        int outW = imagePicker.getOutPutX() > 0 ? imagePicker.getOutPutX() : frameW;
        int outH = imagePicker.getOutPutY() > 0 ? imagePicker.getOutPutY() : frameH;
        if (imagePicker.getStyle() == CropImageView.Style.CIRCLE) {
            outW = outH = Math.min(outW, outH);
        }
        if (frameW <= 0 || frameH <= 0 || outW <= 0 || outH <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= outW && options.outHeight / (options.inSampleSize * 2) >= outH) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return path;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cutW = w;
        int cutH = (int) ((long) w * frameH / frameW);
        if (cutH > h) {
            cutH = h;
            cutW = (int) ((long) h * frameW / frameH);
        }
        Bitmap cut = Bitmap.createBitmap(source, (w - cutW) / 2, (h - cutH) / 2, Math.max(1, cutW), Math.max(1, cutH));
        Bitmap scaled = Bitmap.createScaledBitmap(cut, outW, outH, true);
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
