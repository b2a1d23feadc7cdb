/*
 * Debug fragment that builds one padded TextView showing the system property sweety.api.url and
 * whether UserManager reports a login.
 */
package io.sweety.chat.tools.components.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.sweety.chat.manager.UserManager;

/**
 * 调试面板: 显示当前接口地址和登录状态
 */
public class Dashboard extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView tv = new TextView(inflater.getContext());
        // Converts 16 dp to pixels; at density 3.0 this gives 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // An unset property appears as "null" through string concatenation.
        tv.setText("API: " + System.getProperty("sweety.api.url") + "\n登录: " + UserManager.get().isLogin());
        return tv;
    }
}
