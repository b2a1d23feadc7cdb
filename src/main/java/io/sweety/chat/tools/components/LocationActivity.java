/*
 * Two-step city picker. select stores the caller's callback in a static field and opens the page.
 * initData shows provinces from AreaPickHelper, fetching them on a background thread when they are
 * not cached. A province tap swaps the list to its cities, and a city tap delivers that city and
 * closes. The province field tells which level is shown: null for provinces, set for cities.
 */
package io.sweety.chat.tools.components;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.sweety.chat.R;
import io.sweety.chat.manager.config.ServerArea;
import io.sweety.chat.tools.UIHandler;
import io.sweety.chat.tools.area.AreaPickHelper;
import io.sweety.chat.tools.area.Province;
import io.sweety.chat.tools.interfaces.Callback1;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.titlebar.TitleBar;

/**
 * 选择城市: 先选省份, 再选城市, 选中后回调并关闭
 */
public class LocationActivity extends BaseActivity {

    /**
     * Static because a callback cannot travel in the Intent; a later select replaces it.
     */
    private static Callback1<ServerArea> pendingCallback;

    private TitleBar titleBar;
    private ListView listView;
    private Province province;

    public static void select(Context context, Callback1<ServerArea> callback) {
        if (context == null) return;
        pendingCallback = callback;
        context.startActivity(new Intent(context, LocationActivity.class));
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_location;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions index the same lists the adapters were built from, so a position maps in
            // order to the tapped province or city.
            if (province == null) {
                showCities(AreaPickHelper.getProvinceList().get(position));
            } else {
                if (pendingCallback != null) pendingCallback.callback(province.cities.get(position));
                // Cleared after use so that the callback is not kept past this page.
                pendingCallback = null;
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        if (AreaPickHelper.isCityListPrepared()) {
            showProvinces();
            return;
        }
        new Thread(() -> {
            AreaPickHelper.prepareCityList();
            UIHandler.get().post(() -> {
                // The page may have closed while the fetch ran; its views are not touched then.
                if (isFinishing()) return;
                if (AreaPickHelper.isCityListPrepared()) {
                    showProvinces();
                } else {
                    ToastHelper.show("城市列表获取失败");
                }
            });
        }).start();
    }

    private void showProvinces() {
        province = null;
        titleBar.setTitleText("选择省份");
        List<String> names = new ArrayList<>();
        for (Province p : AreaPickHelper.getProvinceList()) names.add(p.name);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void showCities(Province p) {
        province = p;
        titleBar.setTitleText(p.name);
        List<String> names = new ArrayList<>();
        // A province with null cities shows an empty list, so no city tap can happen.
        if (p.cities != null) for (ServerArea area : p.cities) names.add(area.name);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        // At the city level, back returns to the province list instead of closing the page.
        if (province != null) {
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }
}
