// Stand-in for cn.addapp.pickers.picker.SinglePicker (AndroidPicker library): a dialog with one
// list of items (shown by toString(), plus the label); tapping highlights an item, confirming hands
// the highlighted index and item to the OnItemPickListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

public class SinglePicker<T> extends ConfirmPicker {

    private final List<T> items;
    private int selectedIndex;
    private String label = "";
    private boolean lineVisible = true;
    private int textSize = 16;
    private int selectedTextColor = 0xFF0288CE;
    private int unSelectedTextColor = 0xFF999999;
    private OnItemPickListener<T> onItemPickListener;
    private OnSingleWheelListener onSingleWheelListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    /** Text shown after every item, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Divider lines between the items. */
    public void setLineVisible(boolean visible) {
        lineVisible = visible;
    }

    /** The wheel's edge shading in the library; a plain list has none, so it has no effect. */
    public void setShadowVisible(boolean visible) {
    }

    /** Item text size in sp. */
    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    /** Column weight in the library's row of wheels; the single list here fills the dialog anyway. */
    public void setWeightWidth(int weight) {
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener listener) {
        onSingleWheelListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // The library shows the items on a scrolling wheel whose centred item is the selection;
        // this stub shows them in a ListView where only a tap changes the selection, so scrolling
        // the list alone selects nothing and does not call the OnSingleWheelListener.
        final ListView listView = new ListView(activity);
        if (lineVisible) {
            listView.setDivider(new ColorDrawable(Color.LTGRAY));
            listView.setDividerHeight(1);
        } else {
            listView.setDivider(null);
        }
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, dp(10), 0, dp(10));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                view.setText(items.get(position) + label);
                view.setTextColor(position == selectedIndex ? selectedTextColor : unSelectedTextColor);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (onSingleWheelListener != null) {
                    onSingleWheelListener.onWheeled(position, String.valueOf(items.get(position)));
                }
            }
        });
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.min(items.size(), 5) * dp(44)));
        listView.setSelection(Math.max(0, selectedIndex - 2));
        return listView;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && selectedIndex < items.size()) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
