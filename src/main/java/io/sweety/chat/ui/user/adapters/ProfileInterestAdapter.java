/*
 * Shows the user's interests on the profile edit screen, with an add button always at the first
 * position and one text cell per interest after it. Tapping the add button calls the registered
 * callback. The list is a private copy that setData replaces.
 */
package io.sweety.chat.ui.user.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.ui.user.interfaces.AddInterestCallback;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

/**
 * 编写用户资料的兴趣列表的展示
 */

public class ProfileInterestAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final List<String> interests = new ArrayList<>();
    private AddInterestCallback addInterestCallback;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            final ViewHolder holder = new AddHolder(inflater.inflate(R.layout.item_edit_interest_add, parent, false));
            holder.itemView.setOnClickListener(view -> {
                // The callback is read at tap time, so one set after the holder was created still
                // works; if none is set, the tap does nothing.
                if (this.addInterestCallback == null) return;
                FastClickDetector.detect(() -> this.addInterestCallback.onAddInterest());
            });
            return holder;
        } else {
            return new InterestHolder(inflater.inflate(R.layout.item_edit_interest, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Interests sit one position later to make room for the add button: with interests a and b
        // there are three positions, and position 2 shows b.
        if (holder instanceof InterestHolder) {
            holder.text(R.id.content, this.interests.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the add button and 2 is an interest; onBindViewHolder tells them apart by
        // holder class instead of by type.
        return position == 0 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // 兴趣列表 加上 添加的按钮 即可
        return interests.size() + 1;
    }

    public void setAddInterestCallback(AddInterestCallback addInterestCallback) {
        this.addInterestCallback = addInterestCallback;
    }

    public void setData(List<String> data) {
        this.interests.clear();
        this.interests.addAll(data);
        notifyDataSetChanged();
    }

    private static class AddHolder extends ViewHolder {
        public AddHolder(View itemView) {
            super(itemView);
        }
    }

    private static class InterestHolder extends ViewHolder {

        public InterestHolder(View itemView) {
            super(itemView);
        }

    }
}
