/*
 * Builds and shows a dialog pinned to the bottom of the screen that holds a single NumberPicker.
 * The Builder's setters only store values. show() does all the work in one call: it inflates the
 * layout, fills the picker with one label per item, wires the confirm button and displays the
 * dialog. Every setter therefore has to run before show(). When there are items and a listener,
 * confirming passes the dialog, the picked index and the item to the listener, and the listener is
 * the one that closes the dialog.
 */
package io.sweety.chat.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import io.sweety.chat.R;

import org.torletor.core.tools.interfaces.ContentConverter;

/**
 * 底部滚轮选择框, 点击"确定"回调选中项(由回调方关闭对话框)
 */
public class WheelDialog extends Dialog {

    private WheelDialog(Context context) {
        super(context);
    }

    public static class Builder<T> {
        private final Context context;
        /**
         * Empty by default. If show() runs without setDataList, the wheel stays empty and the
         * confirm button only dismisses.
         */
        private List<T> dataList = new ArrayList<>();
        private ContentConverter<String, T> converter;
        private int currentItem = -1;
        private OnItemClickListener<T> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setDataList(List<T> dataList, ContentConverter<String, T> converter) {
            this.dataList = dataList;
            this.converter = converter;
            return this;
        }

        /**
         * @param currentItem 初始选中项, -1 表示不预选(停在第一项)
         */
        public Builder<T> setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public Builder<T> setOnItemClickListener(OnItemClickListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public WheelDialog show() {
            WheelDialog dialog = new WheelDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel, null);
            NumberPicker wheel = view.findViewById(R.id.wheel);
            // Blocks focus on the picker's inner text field, so the labels cannot be edited and
            // tapping them does not open the soft keyboard.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            int size = dataList.size();
            if (size > 0) {
                String[] names = new String[size];
                for (int i = 0; i < size; i++) {
                    T item = dataList.get(i);
                    // Without a converter the label comes from String.valueOf, so a null item
                    // shows as "null".
                    names[i] = converter == null ? String.valueOf(item) : converter.convert(item);
                }
                wheel.setMinValue(0);
                // The picker's range is the index range of the list. For example, 3 items give
                // values 0 to 2.
                wheel.setMaxValue(size - 1);
                wheel.setDisplayedValues(names);
                // Stops scrolling past the last item from wrapping around to the first.
                wheel.setWrapSelectorWheel(false);
                // An out-of-range preset falls back to the first item. With 3 items, both -1 and 5
                // end up at 0.
                wheel.setValue(currentItem >= 0 && currentItem < size ? currentItem : 0);
            }
            view.findViewById(R.id.confirm).setOnClickListener(v -> {
                // The size was captured when show() ran. With an empty list or no listener,
                // confirm only dismisses.
                if (size == 0 || listener == null) {
                    dialog.dismiss();
                } else {
                    // The dialog stays open on this path, so the listener must dismiss it.
                    listener.onItemClick(dialog, wheel.getValue(), dataList.get(wheel.getValue()));
                }
            });
            // Android requires window features to be requested before content is added, so this
            // call has to come before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                // Anchors the window at the bottom, spans the full screen width and lets the
                // height follow the content.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(Dialog dialog, int index, T data);
    }
}
