/*
 * Backs the medal grid. The count and items come straight from the given list, item ids are
 * positions, and getView builds each cell from scratch. The list is kept by reference, so status
 * changes made to its MedalInfo objects appear the next time a cell is drawn.
 */
package com.walker.app.core.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bbqj.walk.fun.tool.health.R;
import com.walker.app.core.model.MedalInfo;

import java.util.List;

/**
 * A cell per medal: its label under a round icon, orange once earned (status 2), grey before.
 */
public class MedalGridAdapter extends BaseAdapter {

    public Context context;
    public List<MedalInfo> medals;

    public MedalGridAdapter(Context context, int medalType, List<MedalInfo> medals) {
        this.context = context;
        this.medals = medals;
    }

    @Override
    public int getCount() {
        return medals.size();
    }

    @Override
    public Object getItem(int position) {
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are not recycled: convertView is ignored, and every call makes a new TextView and
        // drawable.
        MedalInfo medal = medals.get(position);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        // Only status 2 is coloured. Any other status, 1 included, draws grey.
        icon.setColor(medal.status == 2 ? context.getColor(R.color.color_FFFF6D03) : 0xFFBDBDBD);
        // The size is in pixels and becomes the drawable's intrinsic bounds, which
        // setCompoundDrawablesWithIntrinsicBounds uses to place it above the label.
        icon.setSize(96, 96);
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(medal.label);
        cell.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        return cell;
    }
}
