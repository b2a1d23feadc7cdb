// Stand-in for RongCloud IMKit's io.rong.eventbus.EventBus: hands each posted event, on the main thread, to every registered onEventMainThread(X) whose X fits it.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus instance = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> post(event));
            return;
        }
        for (Object subscriber : subscribers) {
            // Only methods named onEventMainThread are found, so onEvent, onEventBackgroundThread
            // and onEventAsync handlers, which the library calls, are never called here.
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        Log.e("EventBus", "Could not dispatch " + event, e);
                    }
                }
            }
        }
    }
}
