// Stand-in for com.dmcbig.mediapicker.PickerConfig (MediaPicker library): the intent keys, modes
// and result code of PickerActivity.
package com.dmcbig.mediapicker;

public class PickerConfig {

    /** int extra: PICKER_IMAGE, PICKER_IMAGE_VIDEO or PICKER_VIDEO. */
    public static final String SELECT_MODE = "select_mode";
    /** long extra: largest file size in bytes that is offered. */
    public static final String MAX_SELECT_SIZE = "max_select_size";
    /** int extra: how many files may be chosen. */
    public static final String MAX_SELECT_COUNT = "max_select_count";
    /** ArrayList&lt;Media&gt; extra: files shown as already chosen. */
    public static final String DEFAULT_SELECTED_LIST = "default_list";
    /** Result extra: ArrayList&lt;Media&gt; of the chosen files. */
    public static final String EXTRA_RESULT = "select_result";
    /** Result code when files were chosen. */
    public static final int RESULT_CODE = 19901026;

    public static final int PICKER_IMAGE = 100;
    public static final int PICKER_IMAGE_VIDEO = 101;
    public static final int PICKER_VIDEO = 102;
}
