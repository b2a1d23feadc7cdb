/*
 * Bottom sheet menu built through its Builder. setDataList() converts each item into a MenuBean.
 * show() creates a new dialog, adds one text row per menu to the menu container, and shows it.
 * Clicking a row dismisses the dialog and reports the original item and its index. The dialog
 * window is transparent, full width and pinned to the bottom.
 */
package org.torletor.core.widgets.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.R;
import org.torletor.core.tools.interfaces.ContentConverter;

/**
 * 从底部弹出的菜单，最下方为"取消"
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Private, so dialogs are created only by Builder.show().
     */
    private BottomMenuDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_dialog_bottom_menu);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Cancel only dismisses. No listener is called.
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    public static class Builder<T> {
        private final Context context;
        /**
         * items and menus are parallel lists: the row at index i shows menus[i] and reports
         * items[i].
         */
        private final List<T> items = new ArrayList<>();
        private final List<MenuBean> menus = new ArrayList<>();
        private OnItemClickListener<T> listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param converter 把每项数据转换为菜单显示的内容
         */
        public <E extends T> Builder<T> setDataList(List<E> dataList, ContentConverter<MenuBean, E> converter) {
            // Both lists are cleared first, so a second call replaces the menu instead of adding
            // to it.
            items.clear();
            menus.clear();
            for (E item : dataList) {
                items.add(item);
                menus.add(converter.convert(item));
            }
            return this;
        }

        public Builder<T> setOnItemClickListener(OnItemClickListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public BottomMenuDialog show() {
            // Each show() builds a fresh dialog, so calling it twice gives two dialogs. An empty
            // list shows only the cancel button.
            BottomMenuDialog dialog = new BottomMenuDialog(context);
            LinearLayout container = dialog.findViewById(R.id.menuContainer);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < menus.size(); i++) {
                TextView view = (TextView) inflater.inflate(R.layout.core_item_bottom_menu, container, false);
                view.setText(menus.get(i).getText());
                // A copy of i for the lambda, which needs an effectively final index.
                final int position = i;
                view.setOnClickListener(v -> {
                    // Dismisses before calling the listener. The builder's listener is read at
                    // click time.
                    dialog.dismiss();
                    if (listener != null) listener.onItemClick(items.get(position), position);
                });
                container.addView(view);
            }
            dialog.show();
            return dialog;
        }

        public interface OnItemClickListener<T> {
            void onItemClick(T item, int position);
        }
    }
}
