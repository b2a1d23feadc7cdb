package io.sweety.chat.manager.im.extensions.emotion;

import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.sweety.chat.R;
import io.sweety.chat.manager.im.QIMManager;
import io.sweety.chat.manager.im.base.BaseExecutor;
import io.sweety.chat.manager.im.beans.Emotion;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.QImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.network.utils.NoneParam;

/**
 * Emotion panel page with the user's own emotions; a tap sends one to the current conversation.
 */
public class UserEmotionTab extends BaseExecutor implements IEmoticonTab {

    private final RongExtension extension;

    public UserEmotionTab(RongExtension extension) {
        this.extension = extension;
    }

    @Override
    public View obtainTabPager(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        FastAdapter<Emotion> adapter = new FastAdapter<Emotion>(new ArrayList<>(), R.layout.item_user_emotion) {
            @Override
            protected void onBindHolderData(ViewHolder holder, int position, Emotion emotion) {
                QImageLoader.loadThumbnail(holder.findViewById(R.id.ivEmotion), emotion.url);
                holder.itemView.setOnClickListener(v -> QIMManager.instance.sendEmotion(
                        extension.getTargetId(), extension.getConversationType(), emotion));
            }
        };
        recyclerView.setAdapter(adapter);

        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(context, false, service().getMyCustomEmojis(pair.first, pair.second), json -> {
            StringRespond respond = StringRespond.parse(json, context);
            if (respond.isOK()) {
                List<Emotion> emotions = new Gson().fromJson(respond.data, new TypeToken<List<Emotion>>() {}.getType());
                if (emotions != null) {
                    adapter.getDataList().addAll(emotions);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return recyclerView;
    }

    public void detach() {
        dispose();
    }
}
