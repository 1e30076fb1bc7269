/*
 * Lists area codes, each row showing a code and its area name. Tapping a row sends the caller's
 * Handler a message with what 1 and arg1 set to the row index, so the receiver looks up the chosen
 * entry in its own list.
 */
package com.welbetec.gaeagame.login.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.login.model.GaeaGameAreaCode;

import java.util.List;

/**
 * 区号列表Adapter
 */
public class GaeaGameAreaCodeAdapter extends BaseAdapter {
    private final Context context;
    private final Handler handler;
    /**
     * Stored as given, so row positions and the arg1 indices sent are positions in this same list.
     */
    private final List<GaeaGameAreaCode> areaCodes;

    public GaeaGameAreaCodeAdapter(Context context, Handler handler, List<GaeaGameAreaCode> areaCodes) {
        this.context = context;
        this.handler = handler;
        this.areaCodes = areaCodes;
    }

    @Override
    public int getCount() {
        // No extra rows, so an empty list shows nothing.
        return areaCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return areaCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflating against parent with attachToRoot false keeps the item layout's parameters
            // without adding the view twice.
            convertView = LayoutInflater.from(context).inflate(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_areacode_options_item"), parent, false);
            vh.rlAreaCodeView = (RelativeLayout) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "rl_area_code"));
            vh.codeView = (TextView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "code"));
            vh.areaView = (TextView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "area"));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Text is reset on every bind so recycled rows drop the previous entry's values.
        vh.codeView.setText(areaCodes.get(position).getCode());
        vh.areaView.setText(areaCodes.get(position).getArea());

        // Rebuilt each bind because the listener captures this row's position. A recycled row
        // would otherwise send a stale index.
        vh.rlAreaCodeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.arg1 = position;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlAreaCodeView;
        TextView codeView;
        TextView areaView;
    }
}
