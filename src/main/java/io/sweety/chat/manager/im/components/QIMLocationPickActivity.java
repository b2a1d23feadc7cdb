/*
 * Map screen where the user pans until the wanted point sits under the centre. Each finished
 * camera move stores that centre in target and shows it as a single "lat, lng" row. Send snapshots
 * the map container to a JPEG in the image cache, passes the point, the row text and the file to
 * the listener stored by start(), and closes. MapView lifecycle calls are forwarded from the
 * matching activity callbacks.
 */
package io.sweety.chat.manager.im.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

import io.sweety.chat.R;
import io.sweety.chat.tools.map.amap.AMapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.BitmapHelper;
import org.torletor.core.tools.ViewHelper;
import org.torletor.core.tools.cache.CacheManager;

/**
 * Picks the point under the map centre, starting at the device's last location. Send saves a
 * snapshot of the map and hands point, description and snapshot to the listener given to start().
 */
public class QIMLocationPickActivity extends BaseActivity {

    public interface OnLocationPickedListener {
        void onPicked(double latitude, double longitude, String poi, File mapImage);
    }

    /**
     * Static so the listener survives the Intent hop. Only the latest start() call's listener is
     * kept, and send clears it after one use.
     */
    private static OnLocationPickedListener pendingListener;

    MapView mapView;
    FrameLayout flMapContainer;
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private FastAdapter<String> adapter;
    private LatLng target;

    /**
     * Opening the activity without start leaves no listener, so Send only saves the snapshot and
     * closes.
     */
    public static void start(Context context, OnLocationPickedListener listener) {
        pendingListener = listener;
        context.startActivity(new Intent(context, QIMLocationPickActivity.class));
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_qim_location_pick;
    }

    @Override
    protected void init() {
        unbinder = new QIMLocationPickActivity_ViewBinding(this);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list only ever holds one row, the formatted centre written by onTargetChanged.
        adapter = new FastAdapter<String>(new ArrayList<>(), R.layout.item_location_poi) {
            @Override
            protected void onBindHolderData(ViewHolder holder, int position, String poi) {
                holder.text(R.id.tvPoi, poi);
            }
        };
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tvSend).setOnClickListener(v -> send());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must have bound mapView and built the adapter by now, since both are used
        // right below.
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        AMap map = mapView.getMap();
        String[] coordinates = AMapUtils.getCoordinates();
        // The first coordinate string is read as latitude and the second as longitude; a
        // non-numeric value throws NumberFormatException here.
        LatLng start = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 16));
        onTargetChanged(start);
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Only the end of a move updates target; frames during a pan are ignored.
                onTargetChanged(position.target);
            }
        });
    }

    private void onTargetChanged(LatLng latLng) {
        target = latLng;
        adapter.getDataList().clear();
        // Six decimals with Locale.US keep a dot separator: 12.5, 45.25 becomes "12.500000,
        // 45.250000", and send passes this text as the poi.
        adapter.getDataList().add(String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude));
        adapter.notifyDataSetChanged();
    }

    private void send() {
        File mapImage = new File(CacheManager.getImageCacheDir(), "location_" + System.currentTimeMillis() + ".jpg");
        // Saved at quality 80 from flMapContainer, so the image shows whatever that container
        // draws.
        BitmapHelper.saveToStorage(ViewHelper.getViewSnapshot(flMapContainer), mapImage, 80);
        if (pendingListener != null) {
            pendingListener.onPicked(target.latitude, target.longitude, adapter.getDataList().get(0), mapImage);
            pendingListener = null;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // MapView pauses before super.onPause, mirroring onResume, where it resumes after super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before unbinding, so mapView is still set when its onDestroy runs.
        mapView.onDestroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
