/*
 * Paints whole bands of step rows with alternating backgrounds, on top of SimpleAdapter's normal
 * binding.
 */
package com.renvirel.gjjclient.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 隔行变色的Adapter：每step行换一种底色
 */
public class SpecialAdapter extends SimpleAdapter {
    private int[] colors = new int[] { 0xffffffff, 0xffe8f0f8 };
    private int step;

    public SpecialAdapter(int step, Context context, List<? extends Map<String, ?>> data,
                          int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.step = step;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // With step 2, rows 0–1 get the first color, rows 2–3 the second, and rows 4–5 the first
        // again. Step must be positive or the division throws. The color is set on every call
        // because recycled views keep their old color.
        view.setBackgroundColor(colors[(position / step) % colors.length]);
        return view;
    }
}
