/*
 * Prepares the city list on a background thread through AsyncTask, calling the callback before the
 * work and after it unless the task was cancelled. setCallback must be called before execute,
 * since both hooks use the callback without a null check.
 */
package io.sweety.chat.ui.home.components.task;

import android.os.AsyncTask;

import io.sweety.chat.tools.area.AreaPickHelper;

public class CityLocationPrepareTask extends AsyncTask {

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The check skips the preparation when the list is already ready, so running the task
        // again costs little.
        if (!AreaPickHelper.isCityListPrepared()) {
            AreaPickHelper.prepareCityList();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        if (isCancelled()) return;
        callback.onPostExecute();
    }

    public interface Callback {
        void onPreExecute();

        void onPostExecute();
    }
}
