/*
 * List adapter for subscription rows, where each row gets a subscribe button and a cancel button.
 * Each button posts that row's dkzh, sjhm and tslb to the server with dyqx "1" or "0", then toasts
 * the server's reply. Row data is copied at construction, so the buttons use the values the rows
 * had at that time.
 */
package com.renvirel.gjjclient.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.renvirel.gjjclient.R;
import com.renvirel.gjjclient.ToastUtil;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 短信定制中每种业务的订阅/取消
 */
public class DxdzDyqxAdapter extends SimpleAdapter {
    private List<Map<String, ?>> ywlbList = new ArrayList<Map<String, ?>>();
    private Context context;

    public DxdzDyqxAdapter(Context context, List<? extends Map<String, ?>> data,
                           int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        // 各行共用业务列表，创建时复制一份，留住本行的贷款账号和手机号
        for (Map<String, ?> map : data) {
            // This is a shallow copy per row: later changes to a row map do not reach the buttons,
            // but the value objects themselves are shared.
            ywlbList.add(new HashMap<String, Object>(map));
        }
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final Map<String, ?> item = ywlbList.get(position);
        // Listeners are set on every call because a recycled row view would otherwise keep the
        // previous row's item.
        view.findViewById(R.id.dyButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dyqx(item, "1");
            }
        });
        view.findViewById(R.id.qxButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dyqx(item, "0");
            }
        });
        return view;
    }

    // 订阅(1)或取消(0)该贷款、手机号的一种短信业务，提示服务器的应答
    private void dyqx(Map<String, ?> item, String dyqx) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("dkzh", item.get("dkzh"));
        map.put("sjhm", item.get("sjhm"));
        map.put("tslb", item.get("tslb"));
        map.put("dyqx", dyqx);
        map.put("appType", 1);
        String url = "http://app.fund.example/appserver/app/setMessage.app";
        try {
            // Runs on the thread that handles the click. Any failure, including a reply without a
            // "message" field, ends in the generic network toast.
            JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));
            ToastUtil.show(context, jsonObj.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "数据提交异常,请检查是否已连接上网络！");
        }
    }
}
