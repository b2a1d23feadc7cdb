/*
 * Counts received private messages per sender and uploads the counts in batches. Each messageCount
 * call bumps the sender's tally. Once more than five minutes have passed since the last successful
 * upload, or since creation, the whole map is turned into records, cleared and posted as chatData.
 * The clock moves only when the server call succeeds.
 */
package io.sweety.chat.manager.im;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.sweety.chat.network.NetExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public class UserAnalysisManager {

    private final static UserAnalysisManager instance = new UserAnalysisManager();

    public static UserAnalysisManager get() {
        return instance;
    }

    private UserAnalysisManager() {
    }

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 300000 ms, which is five minutes.
     */
    private static final int MESSAGE_COUNT_INTERVAL = 300_000;

    private final HashMap<String, Integer> messageCountMap = new HashMap<>();

    /**
     * Starts at creation time, so the first batch cannot go out sooner than five minutes after the
     * instance exists.
     */
    private long lastMessageCountMillis = System.currentTimeMillis();

    public void messageCount(String targetId) {
        Integer count = messageCountMap.get(targetId);
        count = (count == null ? 0 : count) + 1;
        messageCountMap.put(targetId, count);

        // For example, A twice and B once inside the window, then B again after it ends, gives
        // records A=2 and B=2 and an empty map. Because the clock moves only on success, after a
        // failed upload each later message flushes again until one upload succeeds.
        if (System.currentTimeMillis() - lastMessageCountMillis > MESSAGE_COUNT_INTERVAL) {
            List<MessageCountData> records = new ArrayList<>();
            for (String id : messageCountMap.keySet()) {
                Integer c = messageCountMap.get(id);
                if (c == null) continue;
                records.add(new MessageCountData(id, c));
            }
            // Cleared before the upload starts, so counts from a failed upload are not sent again.
            messageCountMap.clear();
            commitMessageCountRecords(records);
        }
    }

    private static class MessageCountData {

        public String friendUserId;
        public int receiveChatCount;// "friendUserId":"接收聊天人ID","receiveChatCount":"接受聊天次数"

        public MessageCountData(String friendUserId, int receiveChatCount) {
            this.friendUserId = friendUserId;
            this.receiveChatCount = receiveChatCount;
        }
    }

    /**
     * The record list goes under the chatData key and the request runs on an io thread. The
     * success callback, observed on the main thread, resets the interval clock.
     */
    private void commitMessageCountRecords(List<MessageCountData> records) {
        JSONReqParams params = JSONReqParams.construct()
                .put("chatData", records);

        compositeDisposable.add(
                RetrofitUtil.service()
                        .saveUserChatData(params.buildRequestBody())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> lastMessageCountMillis = System.currentTimeMillis(), NetExceptionHandler.get())
        );
    }
}
