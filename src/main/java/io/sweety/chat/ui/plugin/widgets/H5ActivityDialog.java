/*
 * Builds a poster dialog for one H5 campaign that the user cannot cancel: tapping the cover image
 * opens the campaign url in a web view page, and a close icon dismisses the dialog. Callers set
 * the campaign on the Builder and then call show, which builds a new dialog on each call.
 */
package io.sweety.chat.ui.plugin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import io.sweety.chat.R;
import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.ui.plugin.beans.H5Activity;

/**
 * Description: h5活动窗口类
 */
public class H5ActivityDialog extends Dialog {

    private H5ActivityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context context;
        private H5Activity activity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setH5Activity(H5Activity data) {
            this.activity = data;
            return this;
        }

        /**
         * setH5Activity must be called first, because the poster load reads activity.coverUrl
         * straight away.
         */
        public H5ActivityDialog build() {
            final H5ActivityDialog dialog = new H5ActivityDialog(this.context, R.style.CustomDialog);
            // Back presses and outside touches do not close it, so the poster and the close icon
            // are the only ways out.
            dialog.setCancelable(false);
            final View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_h5_activity, null);
            final ImageView posterImageView = view.findViewById(R.id.ivPoster);
            QImageLoader.loadStandard(posterImageView, activity.coverUrl);
            // The listener reads the builder's activity field at tap time, so a later
            // setH5Activity on the same builder changes where the poster leads.
            posterImageView.setOnClickListener(vw -> {
                dialog.dismiss();
                GeneralWebViewActivity.start(vw.getContext(), activity.url);
            });
            view.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(view);
            return dialog;
        }

        public void show() {
            this.build().show();
        }

    }

}
