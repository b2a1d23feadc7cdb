/*
 * Lists two fixed gender labels for selection and styles each row by whether it is selected.
 * Position 0 uses the first icon pair and position 1 the second, and every bound row gets a
 * background, text colour and icon chosen from its selected state.
 */
package io.sweety.chat.ui.account.adapters;

import android.content.Context;
import android.graphics.Color;

import io.sweety.chat.R;
import io.sweety.chat.tools.Colors;

import java.util.Arrays;

import org.torletor.core.adapter.SelectionAdapter;
import org.torletor.core.adapter.ViewHolder;

public class GenderSelectionAdapter extends SelectionAdapter<String> {
    /**
     * One row per position, in the label order; column 0 is the white icon and column 1 the accent
     * icon.
     */
    private static final int[][] ICONS = new int[][]{
            new int[]{R.mipmap.ic_gender_selection_man_white, R.mipmap.ic_gender_selection_man_accent},
            new int[]{R.mipmap.ic_gender_selection_lady_white, R.mipmap.ic_gender_selection_lady_accent}
    };
    /**
     * Index 0 is white and index 1 the accent colour, mirroring the icon columns.
     */
    private static final int[] colors = new int[]{Color.WHITE, Colors.getColor(R.color.colorAccent)};

    public GenderSelectionAdapter(Context context) {
        super(context, R.layout.item_gender_selection, Arrays.asList(new String[]{"精英男士", "魅力女士"}), 100);
    }

    @Override
    protected void onBindData(ViewHolder holder, int position, String label, boolean isSelected, boolean reserved) {
        // A selected row gets the selected background with white text and icon; an unselected row
        // gets the normal background with accent-coloured text and icon.
        holder.background(org.torletor.core.R.id.container, isSelected ? R.drawable.bg_gender_selection_selected : R.drawable.bg_gender_selection_normal);
        holder.text(R.id.title, label);
        holder.textColor(R.id.title, isSelected ? colors[0] : colors[1]);
        // ICONS is indexed by position, so the label list and the icon rows must stay the same
        // length.
        holder.image(R.id.icon, isSelected ? ICONS[position][0] : ICONS[position][1]);
    }
}
