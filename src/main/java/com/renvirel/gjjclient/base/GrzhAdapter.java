/*
 * Binds each account row through SimpleAdapter, then sets the visibility of row5 and of the grbl
 * label and value from the item's "zjlx" text. The first account-type string shows row5 with grbl,
 * the second shows row5 without grbl, and any other value, including a missing one, hides row5.
 * Visibility is set in every branch because a recycled convertView keeps whatever the previous row
 * left.
 */
package com.renvirel.gjjclient.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvirel.gjjclient.R;

import java.util.List;
import java.util.Map;

/**
 * 个人账户信息的自定义Adapter
 */
public class GrzhAdapter extends SimpleAdapter {
    /**
     * Same list the base class binds, so getView reads the item at the position being bound.
     */
    private List<Map<String, Object>> itemsList;

    public List<Map<String, Object>> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<Map<String, Object>> itemsList) {
        this.itemsList = itemsList;
    }

    public GrzhAdapter(Context context, List<Map<String, Object>> data,
                       int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.itemsList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Map<String, Object> item = itemsList.get(position);
        if ("公积金账户".equals(item.get("zjlx"))
                || "补充公积金账户".equals(item.get("zjlx"))) {
            TableRow row5 = (TableRow) view.findViewById(R.id.row5);
            row5.setVisibility(View.VISIBLE);
            if ("公积金账户".equals(item.get("zjlx"))) {
                TextView grblLabel = (TextView) view.findViewById(R.id.grblLabel);
                grblLabel.setVisibility(View.VISIBLE);
                TextView grbl = (TextView) view.findViewById(R.id.grbl);
                grbl.setVisibility(View.VISIBLE);
            } else {
                TextView grblLabel = (TextView) view.findViewById(R.id.grblLabel);
                grblLabel.setVisibility(View.GONE);
                TextView grbl = (TextView) view.findViewById(R.id.grbl);
                grbl.setVisibility(View.GONE);
            }
        } else {
            // Only row5 is hidden here; the visibility of grbl and its label is left as the
            // recycled view had it.
            TableRow row5 = (TableRow) view.findViewById(R.id.row5);
            row5.setVisibility(View.GONE);
        }
        return view;
    }


}
