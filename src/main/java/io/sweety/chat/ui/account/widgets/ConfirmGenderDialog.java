/*
 * A bottom-anchored dialog that asks the user to confirm a gender choice, built only through its
 * nested Builder because the constructor is private. The Builder holds the chosen gender and a
 * confirm callback, then `build()` inflates the layout, fills the icon and title from the gender
 * and wires the two buttons. Nothing is dismissed on confirm here; closing the dialog is left to
 * the callback, which receives the dialog instance.
 */
package io.sweety.chat.ui.account.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import io.sweety.chat.R;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.interfaces.Callback1;

public class ConfirmGenderDialog extends Dialog {
    private ConfirmGenderDialog(Context context) {
        super(context, R.style.CustomDialog_BottomIn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the window as wide as the screen and pins it to the bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
    }

    public static final class Builder {
        private final Context context;
        /**
         * Defaults to false, so without `setMan(true)` the dialog shows the lady icon and title.
         */
        private boolean isMan;
        private Callback1<ConfirmGenderDialog> callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMan(boolean man) {
            isMan = man;
            return this;
        }

        public Builder setCallback(Callback1<ConfirmGenderDialog> callback) {
            this.callback = callback;
            return this;
        }

        public ConfirmGenderDialog build() {
            ConfirmGenderDialog dialog = new ConfirmGenderDialog(context);

            // Inflated with a null parent, so the layout's root layout params are not applied by
            // the inflater.
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_gender, null);
            dialog.setContentView(rootView);

            ImageView icon = rootView.findViewById(R.id.icon);
            TextView title = rootView.findViewById(R.id.title);

            // The same flag picks both the icon and the title text, so the two always describe the
            // same gender.
            icon.setImageResource(isMan ? R.mipmap.ic_gender_selection_man_white : R.mipmap.ic_gender_selection_lady_white);
            title.setText(isMan ? "精英男士" : "魅力女士");

            View back = rootView.findViewById(R.id.back);
            // The back button only dismisses the dialog, passing through
            // `FastClickDetector.detect` like the confirm button.
            back.setOnClickListener(view -> FastClickDetector.detect((dialog::dismiss)));
            View confirm = rootView.findViewById(R.id.confirm);
            confirm.setOnClickListener(view -> FastClickDetector.detect((() -> {
                // With no callback set, tapping confirm does nothing and the dialog stays open.
                if (callback == null) {
                    return;
                }
                callback.callback(dialog);
            })));

            return dialog;
        }

        public void show() {
            // Each call builds and shows a new dialog, so calling it twice gives two separate
            // instances.
            build().show();
        }
    }
}
