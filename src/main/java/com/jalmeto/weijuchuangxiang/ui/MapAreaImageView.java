/*
 * An ImageView that maps touches to named polygon areas loaded from array resources. initMapArea
 * builds one Path per area name, scaling its points from a 750×1294 image space to the display
 * size and subtracting the status bar height. Each touch first collects every area whose path
 * contains the point into mFocus. For each area left in mFocus, it then sends a message to the
 * handler with that area's query keys and the touch coordinates. Touches are ignored until
 * setHandler has supplied a handler.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalmeto.weijuchuangxiang.utils.ScreenUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapAreaImageView extends ImageView {

    //人体区域储存
    private Map<String, MapArea> mMapArea = new HashMap<>();
    /**
     * Names of the areas that contain the latest touch point; checkAreas rebuilds this set on each
     * touch.
     */
    private Set<String> mFocus = new HashSet<>();
    private int PHONE_WIDTH =0;
    private int PHONE_HEIGHT=0;
    /**
     * Size of the image space that the resource point coordinates use; toDipX and toDipY scale
     * from it.
     */
    private float PHOTO_WIDTH=750;
    private float PHOTO_HEIGHT=1294;
    private Handler mHandler;
    private Context mContext;
    public MapAreaImageView(Context context) {
        super(context);
        mContext=context;
        getPhone();

    }

    public MapAreaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        getPhone();
    }
    //获取手机高度和宽度
    private void getPhone(){
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        PHONE_WIDTH=wm.getDefaultDisplay().getWidth();
        PHONE_HEIGHT=wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 触摸监听
     * @param event 点击时触发
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, including move and up, runs the hit test once a handler is set.
        if (mHandler != null) {
            checkAreas(event);
            if (!mFocus.isEmpty()) {
                //皮肤
                if(mFocus.size()>1){
                    int hasType=0;
                    for (String key : mFocus) {
                        if (key.equals("map_lianbu")) {
                           hasType=1;
                        }
                        if(key.equals("map_lianbu_nan")) {
                            hasType=2;
                        }
                    }
                    switch (hasType){
                        case 1:
                            mFocus.remove("map_lianbu");
                            break;
                        case 2:
                            mFocus.remove("map_lianbu_nan");
                            break;
                    }
                }
                    // One message with what=0 is sent for each remaining focused area. Its map
                    // holds "keys" (the area's query strings) and the float touch "x" and "y".
                    for (String key : mFocus) {
                        MapArea area = mMapArea.get(key);
                        this.invalidate();
                        //将所有的地址转为标记信息
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("keys", area.getPtKeys());
                        maps.put("x", event.getX());
                        maps.put("y", event.getY());
                        mHandler.obtainMessage(0, maps).sendToTarget();
                    }
            }
        }

            // The return value comes from ImageView, so this override does not decide whether the
            // touch is consumed.
            return super.onTouchEvent(event);
    }

    private void checkAreas(MotionEvent event) {
        mFocus.clear();
        for (String key : mMapArea.keySet()) {
            Path path = mMapArea.get(key).getPath();
            // The region is the view bounds, and setPath clips the area's path to it. Hits outside
            // the view are therefore never found.
            Region region = new Region(0, 0, getMeasuredWidth(), getMeasuredHeight());
            region.setPath(path, region);
            // The touch coordinates are truncated to int before the test.
            boolean contains = region.contains((int) event.getX(), (int) event.getY());
            if (contains) {
                mFocus.add(key);
            }
        }
    }

    /**
     * arrayRes lists area names. Each name needs an int array of x,y points with the same name and
     * a string array named name + "_code". If either is missing, the identifier lookup returns 0
     * and reading it fails.
     */
    public void initMapArea(int arrayRes) {
        mMapArea.clear();
        mFocus.clear();

        String[] keys = this.mContext.getResources().getStringArray(arrayRes);
        // Calling this again discards the old areas and any focus.
        if (keys != null) {
            for (String key : keys) {
                int idenId = this.mContext.getResources().getIdentifier(key, "array", this.mContext.getPackageName());
                int[] paths = this.mContext.getResources().getIntArray(idenId);
                idenId = this.mContext.getResources().getIdentifier(key + "_code", "array", this.mContext.getPackageName());
                String[] ptKeys = this.mContext.getResources().getStringArray(idenId);
                MapArea bodyArea = new MapArea(ptKeys, paths);
                mMapArea.put(key, bodyArea);
            }
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private  float toDip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }
    private  float toDipX(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // For a display width of 1080, x=375 maps to 1080/750*375 = 540.
        return (int) (PHONE_WIDTH/PHOTO_WIDTH*pxValue);
    }
    private  float toDipY(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // For a display height of 1920, y=647 maps to 647/1294*1920 = 960, and the status bar
        // height is then subtracted.
        return (int) (pxValue/PHOTO_HEIGHT*PHONE_HEIGHT-ScreenUtils.getStatusHeight(mContext));
    }

    class MapArea {
        // 点击事件中需要补充的查询字段
        private String[] mPtKeys;
        // 点击的部位范围
        private Path mPath;

        /**
         * The points are read as x,y pairs: the first pair starts the path and each later pair
         * adds a line to it. An odd-length array throws when it reads past the end.
         */
        public MapArea(String[] ptKeys, int[] paths) {
            mPtKeys = ptKeys;
            mPath = new Path();
            int len = paths.length;
            for (int i = 0; i < len; i += 2) {
                if (i == 0) {
                    mPath.moveTo(toDipX(mContext, paths[i]), toDipY(mContext, paths[i + 1]));
                } else {
                    mPath.lineTo(toDipX(mContext, paths[i]), toDipY(mContext, paths[i + 1]));
                }
            }
            mPath.close();
        }

        public String[] getPtKeys() {
            return mPtKeys;
        }

        public void setPtKeys(String[] ptKeys) {
            mPtKeys = ptKeys;
        }


        public Path getPath() {
            return mPath;
        }
    }

}
