/*
 * Binds each row through SimpleAdapter, then adjusts it by the item's "sjhm" value: a non-empty
 * value stamps the item's "dkzh" and "sjhm" into every map of ywlbList and shows that list in the
 * row's nested ListView through a DxdzDyqxAdapter, otherwise the nested list is cleared and a
 * message is shown in red. detailList is read at the position the base class binds, so it must
 * stay the list passed as data.
 */
package com.renvirel.gjjclient.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvirel.gjjclient.R;

import java.util.List;
import java.util.Map;

/**
 * 对帐信息的自定义Adapter
 *
 */
public class DxdzAdapter extends SimpleAdapter {

    /**
     * 详细列表
     */
    private List<Map<String, Object>> detailList;
    /**
     * 业务列表
     */
    private List<Map<String, Object>> ywlbList;
    /**
     * Kept only to build the nested adapter inside getView.
     */
    private Context context;

    public List<Map<String, Object>> getYwlbList() {
        return ywlbList;
    }

    public void setYwlbList(List<Map<String, Object>> ywlbList) {
        this.ywlbList = ywlbList;
    }

    public List<Map<String, Object>> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<Map<String, Object>> detailList) {
        this.detailList = detailList;
    }

    public DxdzAdapter(Context context, List<Map<String, Object>> data,
                       List<Map<String, Object>> ywlbList, int resource, String[] from,
                       int[] to) {
        super(context, data, resource, from, to);
        this.detailList = data;
        this.ywlbList = ywlbList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Map<String, Object> item = detailList.get(position);
        // A null "sjhm" does not equal the empty string, so it takes this branch like a real
        // value; only an exact empty string shows the message.
        if (!"".equals(item.get("sjhm"))) {
            // All rows share the same ywlbList maps, so they hold the values of the most recently
            // bound row that took this branch.
            for (Map<String, Object> map : ywlbList) {
                map.put("dkzh", item.get("dkzh"));
                map.put("sjhm", item.get("sjhm"));
            }
            SimpleAdapter simpleAdapter = new DxdzDyqxAdapter(context, ywlbList,
                    R.layout.bottom_more_dxdz_title, new String[]{"ywlb"},
                    new int[]{R.id.ywlb});
            // The sjhm color is copied from the dkzh view afterwards, undoing the red a recycled
            // convertView may still carry.
            ListView ywlbListView = (ListView) view.findViewById(R.id.ywlbList);
            ywlbListView.setAdapter(simpleAdapter);
            ((TextView) view.findViewById(R.id.sjhm)).setTextColor(((TextView) view.findViewById(R.id.dkzh)).getTextColors());
        } else {
            ((ListView) view.findViewById(R.id.ywlbList)).setAdapter(null);
            // The nested adapter has just been cleared so a recycled row shows no stale list.
            TextView sjhmTextView = (TextView) view.findViewById(R.id.sjhm);
            sjhmTextView.setText(R.string.gd_dxdz_sjhm_message);
            sjhmTextView.setTextColor(Color.parseColor("#ec5e48"));
        }
        return view;
    }

}
