/*
 * Keeps a newest-first list of at most ten strings for each subclass, stored as Gson JSON in
 * SharedPreferences. A subclass's getSpName() names both the preferences file and the key inside
 * it, so helpers with different names keep separate data. putIntoHistory reads the list through
 * getHistoryList, moves or adds the entry, sorts and trims it, then writes it back. clear removes
 * the key.
 */
package io.sweety.chat.tools.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.sweety.chat.QApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbsHistoryHelper {
    private final Context context;

    protected AbsHistoryHelper() {
        context = QApplication.getAppContext();
    }

    private SharedPreferences getSp() {
        return context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    protected abstract String getSpName();

    public void putIntoHistory(String content) {
        List<SearchHistoryBean> list = getHistoryList();
        boolean isFound = false;
        // A repeated string is removed and put back with a fresh time. Breaking right after the
        // removal keeps the for-each iterator from running over the changed list.
        for (SearchHistoryBean bean : list) {
            if (bean.content.equals(content)) {
                list.remove(bean);
                isFound = true;
                bean.time = System.currentTimeMillis();
                list.add(0, bean);
                break;
            }
        }
        if (!isFound) {
            list.add(new SearchHistoryBean(content));
        }
        // Sorting by time, newest first, puts the new or refreshed entry at index 0. For example,
        // with ten stored entries a new one makes eleven, and subList then drops the oldest.
        Collections.sort(list, (o1, o2) -> Long.compare(o2.time, o1.time));
        if (list.size() > 10) {
            list = list.subList(0, 10);
        }
        getSp().edit()
                .putString(getSpName(), new Gson().toJson(list))
                .apply();
    }

    public List<SearchHistoryBean> getHistoryList() {
        List<SearchHistoryBean> list = new ArrayList<>();
        String json = getSp().getString(getSpName(), "");
        // A missing key yields "", which gives an empty list, and a null parse result does too.
        // The result is always a new ArrayList that callers may change.
        if (!TextUtils.isEmpty(json)) {
            List<SearchHistoryBean> savedList = new Gson().fromJson(json, new TypeToken<List<SearchHistoryBean>>() {
            }.getType());
            if (savedList != null) {
                list.addAll(savedList);
            }
        }
        return list;
    }

    public void clear() {
        getSp().edit()
                .remove(getSpName())
                .apply();
    }
}
