/*
 * Location provider for the IM kit. When location sharing starts, it opens the app's picker
 * activity and passes the kit a LocationMessage built from the picked latitude, longitude, poi and
 * a Uri for the map image.
 */
package io.sweety.chat.manager.im;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;
import io.sweety.chat.manager.im.components.QIMLocationPickActivity;
import io.sweety.chat.tools.media.FileUtils;

public class QLocationProvider implements RongIM.LocationProvider {

    private static final QLocationProvider instance = new QLocationProvider();

    public static QLocationProvider get() {
        return instance;
    }

    private QLocationProvider() {}

    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
        QIMLocationPickActivity.start(context, (latitude, longitude, poi, mapImage) -> {
            // FileUtils turns the map image into the Uri form LocationMessage.obtain takes.
            callback.onSuccess(LocationMessage.obtain(latitude, longitude, poi, FileUtils.getUri(context, mapImage)));
        });
    }
}
