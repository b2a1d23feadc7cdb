/*
 * Makes a Dialog act as a LifecycleOwner by moving a LifecycleRegistry along with the dialog's own
 * callbacks: created in onCreate, started and resumed in onStart, destroyed on dismiss. Observers
 * bound to this owner only get events while the dialog is showing.
 */
package io.sweety.chat.tools.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleDialog extends Dialog implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public LifecycleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done after super.onCreate, so the content set up there exists before observers receive
        // ON_CREATE.
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The registry is stepped through STARTED before RESUMED, so observers get ON_START
        // followed by ON_RESUME.
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Set after the base dismiss runs, so observers are notified once the dialog has been
        // taken off screen.
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    }
}
