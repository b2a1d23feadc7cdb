/*
 * Sends feed requests: loading a page of posts, liking, commenting and publishing. Each method
 * builds JSONReqParams, passes its encrypted JSON string and map to the matching RetrofitUtil
 * service call, and registers a response handler with addTask. Every handler parses the raw reply
 * with StringRespond against the current view. On success it decodes the data with Gson where
 * needed and calls the caller's callback. Otherwise it only shows the server message, and the
 * callback is never called.
 */
package io.sweety.chat.ui.home.home2.components;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.interfaces.Callback;
import io.sweety.chat.tools.interfaces.Callback1;
import io.sweety.chat.tools.map.amap.AMapUtils;
import io.sweety.chat.ui.home.home2.beans.Comment;
import io.sweety.chat.ui.home.home2.beans.Feed;
import io.sweety.chat.ui.home.home2.beans.FeedPageParam;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public class FeedPresenter extends BasePresenter<FeedContract.FeedView> {

    /**
     * @param sex 筛选性别, null 为不限
     */
    public void getFeeds(FeedPageParam param, Integer sex, int page, Callback1<List<Feed>> callback) {
        // The page number goes out as current, and the page size is fixed at 20 for every mode.
        JSONReqParams params = JSONReqParams.construct().put("current", page).put("size", 20);
        Observable<String> observable;
        // MODE_SELF and MODE_USER have their own endpoints and never send sex. MODE_ALL and
        // MODE_NEARBY share getMomonts, and only MODE_NEARBY adds coordinates.
        switch (param.mode) {
            case FeedPageParam.MODE_SELF:
                observable = RetrofitUtil.service().getMyMomonts(params.getEncryptedJSONString(), params.getMap());
                break;
            case FeedPageParam.MODE_USER:
                params.put("userId", param.userId);
                observable = RetrofitUtil.service().getUserMomonts(params.getEncryptedJSONString(), params.getMap());
                break;
            default:
                // sex is put as given; per the parameter doc, null means no filter.
                params.put("sex", sex);
                if (param.mode == FeedPageParam.MODE_NEARBY) {
                    // Index 0 of the returned pair is sent as latitude and index 1 as longitude.
                    String[] ll = AMapUtils.getCoordinates();
                    params.put("latitude", ll[0]).put("longitude", ll[1]);
                }
                observable = RetrofitUtil.service().getMomonts(params.getEncryptedJSONString(), params.getMap());
        }
        addTask(observable, data -> {
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) {
                // The anonymous TypeToken keeps the generic List<Feed> type, which Gson needs to
                // build Feed elements instead of untyped maps.
                List<Feed> feeds = new Gson().fromJson(respond.data, new TypeToken<List<Feed>>() {
                }.getType());
                callback.callback(avoidNull(feeds));
            } else {
                respond.showMessage();
            }
        });
    }

    /**
     * 点赞
     */
    public void support(String momentId, Callback callback) {
        // Only the post id is sent, and the callback carries no value.
        JSONReqParams params = JSONReqParams.construct().put("momentId", momentId);
        addTask(RetrofitUtil.service().supportMoment(params.getEncryptedJSONString(), params.getMap()), data -> {
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) callback.callback();
            else respond.showMessage();
        });
    }

    /**
     * 评论, 回调服务器返回的评论
     */
    public void comment(String momentId, String content, Callback1<Comment> callback) {
        JSONReqParams params = JSONReqParams.construct().put("momentId", momentId).put("content", content);
        // The invisible loading is hidden as the first step of the handler, before the result is
        // checked, so it ends on both success and server error.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().commentMoment(params.getEncryptedJSONString(), params.getMap()), data -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(data, getView());
            // The caller receives the comment exactly as the server returns it, decoded as a
            // single Comment.
            if (respond.isOK()) callback.callback(new Gson().fromJson(respond.data, Comment.class));
            else respond.showMessage();
        });
    }

    /**
     * 发布动态, keys 为已上传的七牛 key
     */
    public void releaseMoment(String content, int type, List<String> keys, Callback callback) {
        // medias goes out as one comma-joined string of the uploaded keys; for example, keys [a,
        // b] become "a,b".
        JSONReqParams params = JSONReqParams.construct()
                .put("content", content)
                .put("type", type)
                .put("medias", TextUtils.join(",", keys));
        // Visible loading with text while publishing; hideLoading runs first in the handler,
        // whatever the result.
        getView().showLoading("发布中...");
        addTask(RetrofitUtil.service().releaseMoment(params.getEncryptedJSONString(), params.getMap()), data -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(data, getView());
            if (respond.isOK()) callback.callback();
            else respond.showMessage();
        });
    }
}
