/*
 * Pools objects: obtain hands out a stored one, or a new one from produce when empty, and recycle
 * puts it back, ignoring duplicates.
 */
package io.sweety.chat.tools;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPool<T> {

    List<T> objects = new ArrayList<>();

    public void recycle(T t) {
        if (objects.contains(t)) {
            return;
        }
        objects.add(t);
    }

    public abstract T produce();

    @SuppressWarnings("all")
    public T obtain() {
        if (objects.size() == 0) {
            objects.add(produce());
        }
        return objects.remove(0);
    }

}
