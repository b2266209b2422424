// Stand-in for cn.addapp.pickers.listeners.OnSingleWheelListener (AndroidPicker library): told each
// time the highlighted item of a SinglePicker changes, before confirming.
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {

    void onWheeled(int index, String item);
}
