/*
 * Puts the location-pick screen's map view, map container and list into fields of the activity,
 * and clears them again. The one-argument constructor searches under the activity window's decor
 * view, and the other searches under any root view it is given. Each lookup throws if the id is
 * absent or the view has a different type. A binding can be unbound only once.
 */
package io.sweety.chat.manager.im.components;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;

import io.sweety.chat.R;

public class QIMLocationPickActivity_ViewBinding implements Unbinder {
    private QIMLocationPickActivity target;

    public QIMLocationPickActivity_ViewBinding(QIMLocationPickActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QIMLocationPickActivity_ViewBinding(QIMLocationPickActivity target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.flMapContainer = Utils.findRequiredViewAsType(source, R.id.flMapContainer, "field 'flMapContainer'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QIMLocationPickActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is set to null first, so a second unbind call fails at the check above.
        this.target = null;

        target.mapView = null;
        target.flMapContainer = null;
        target.recyclerView = null;
    }
}
