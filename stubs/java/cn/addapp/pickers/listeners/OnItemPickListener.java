// Stand-in for cn.addapp.pickers.listeners.OnItemPickListener (AndroidPicker library): told the
// confirmed item of a SinglePicker.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);
}
