/*
 * Lets observers register for the same three network failure callbacks that a view receives.
 */
package org.torletor.core.base.mvp;

/**
 * 可被观察网络请求失败的MVP视图
 */
public interface MVPObservable {
    void addObserver(Observer observer);

    void removeObserver(Observer observer);

    interface Observer {
        void onTimeout();

        void onNoNetwork();

        void onResourceNotFound();
    }
}
