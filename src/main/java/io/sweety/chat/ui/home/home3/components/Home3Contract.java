package io.sweety.chat.ui.home.home3.components;

import io.sweety.chat.bean.user.ProfileUser;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

/**
 * Declares the views for FavorPresenter and VisitorsRecordPresenter. FavorView receives each
 * loaded page of users, and VisitorsRecordView adds nothing to BaseView.
 */
public class Home3Contract {

    /**
     * 喜欢列表与赞列表共用
     */
    public interface FavorView extends BaseView {
        void onGetUserLikeList(List<ProfileUser> users);
    }

    public interface VisitorsRecordView extends BaseView {

    }
}
