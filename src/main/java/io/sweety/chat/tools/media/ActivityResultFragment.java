/*
 * Headless fragment that launches an Intent for a result and passes the returned data to a
 * callback. start adds it with commitNow, onCreate fires the request, and onActivityResult removes
 * the fragment before invoking the callback.
 */
package io.sweety.chat.tools.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.sweety.chat.tools.interfaces.Callback1;

/**
 * 无界面Fragment: 代为启动系统选择页面并接收结果, 调用方无需转发 onActivityResult
 */
public class ActivityResultFragment extends Fragment {

    private static final int REQUEST_CODE = 0x51;

    private Intent intent;
    private Callback1<Intent> callback;

    /**
     * The context must be a FragmentActivity. The intent and callback live only in fields, not in
     * saved state.
     */
    static void start(Context context, Intent intent, Callback1<Intent> callback) {
        ActivityResultFragment fragment = new ActivityResultFragment();
        fragment.intent = intent;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (intent == null) {
            // 被系统重建, 回调已丢失
            remove();
            return;
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        remove();
        // Only a successful result with data reaches the callback; a cancelled pick gets no call
        // at all.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            callback.callback(data);
        }
    }

    private void remove() {
        // Allows state loss because the result can arrive after the host has saved its state.
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
