/*
 * Title bar that inflates its layout into itself: a left button, a title, and a row of menu items
 * added at runtime. The left button calls the ButtonHandler if one is set. Otherwise it finds the
 * hosting activity through the context chain and calls its onBackPressed(). Each menu item shows
 * an icon when it has one and text otherwise, and items are appended in the order added.
 */
package org.torletor.core.widgets.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torletor.core.R;

/**
 * 标题栏：左侧返回、居中标题、右侧菜单。未设置ButtonHandler时左侧按钮执行所在Activity的onBackPressed()
 */
public class TitleBar extends FrameLayout {
    private final ImageView leftIcon;
    private final TextView titleText;
    private final LinearLayout menuContainer;
    private ButtonHandler buttonHandler;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.core_layout_title_bar, this, true);
        leftIcon = findViewById(R.id.titleBarLeft);
        titleText = findViewById(R.id.titleBarTitle);
        menuContainer = findViewById(R.id.titleBarMenus);
        leftIcon.setOnClickListener(v -> {
            // The handler is read at click time, so setButtonHandler works after construction.
            if (buttonHandler != null) {
                buttonHandler.onLeftClick(v);
            } else {
                Activity activity = findActivity(getContext());
                if (activity != null) activity.onBackPressed();
            }
        });
    }

    private static Activity findActivity(Context context) {
        // A view's context may be a wrapper around the activity, so base contexts are unwrapped
        // until an Activity appears. A context that is not a wrapper ends the walk with null, and
        // the click then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setButtonHandler(ButtonHandler buttonHandler) {
        this.buttonHandler = buttonHandler;
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    public void setLeftIconVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        leftIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void addMenuItem(TitleMenuItem item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        // An icon id of 0 means no icon, so the text layout is used instead.
        if (item.getIcon() != 0) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.core_item_title_menu_icon, menuContainer, false);
            imageView.setImageResource(item.getIcon());
            view = imageView;
        } else {
            TextView textView = (TextView) inflater.inflate(R.layout.core_item_title_menu_text, menuContainer, false);
            textView.setText(item.getTitle());
            view = textView;
        }
        view.setOnClickListener(v -> {
            // The callback is read at click time and may be null, in which case the click does
            // nothing.
            if (item.getClickCallback() != null) item.getClickCallback().onClick();
        });
        menuContainer.addView(view);
    }
}
