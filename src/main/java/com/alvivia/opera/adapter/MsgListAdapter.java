/*
 * Displays messages in a list, with each row showing the message type, order code, content and
 * description as text. Row views are reused through a ViewHolder in the tag, and a null message
 * list counts as empty. Rows get no click handling here.
 */
package com.alvivia.opera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvivia.opera.R;
import com.alvivia.opera.response.MsgListResponse;

import java.util.ArrayList;

public class MsgListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<MsgListResponse.Msg> msgs;

    public MsgListAdapter(Activity activity, ArrayList<MsgListResponse.Msg> msgs) {
        this.activity = activity;
        this.msgs = msgs;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, which keeps getItem from being called on it.
        return msgs == null ? 0 : msgs.size();
    }

    @Override
    public MsgListResponse.Msg getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used; every row returns 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the four text views are found once and cached in the
            // holder.
            convertView = LayoutInflater.from(activity).inflate(R.layout.msg_list_item, null);
            holder = new ViewHolder();
            holder.msgType = (TextView) convertView.findViewById(R.id.msgType);
            holder.msgOrderId = (TextView) convertView.findViewById(R.id.msgOrderId);
            holder.msgContent = (TextView) convertView.findViewById(R.id.msgContent);
            holder.msgDesc = (TextView) convertView.findViewById(R.id.msgDesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MsgListResponse.Msg msg = getItem(position);
        // Each value is concatenated with "", so a null field shows as "null" instead of throwing.
        holder.msgType.setText("" + msg.msgType);
        holder.msgOrderId.setText("" + msg.orderCode);
        holder.msgContent.setText("" + msg.msgContent);
        holder.msgDesc.setText("" + msg.msgDesc);

        return convertView;
    }

    class ViewHolder {
        public TextView msgType;
        public TextView msgOrderId;
        public TextView msgContent;
        public TextView msgDesc;
    }
}
