/*
 * Binds an order's processing steps to rows of a vertical timeline, each showing the step's date,
 * operator and remarks. Rows are recycled through a ViewHolder kept in the view's tag. The
 * connector lines and marker image are set from the row's position: the first row hides the line
 * above its marker, and the last row hides the line below and uses the selected arrow, so the
 * chain is open at both ends.
 */
package com.alvivia.opera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivia.opera.R;
import com.alvivia.opera.response.OrderDetailResponse;

import java.util.ArrayList;

public class OrderProcessListAdapter extends BaseAdapter {

	private Activity activity;
    private ArrayList<OrderDetailResponse.Process> processes;

    public OrderProcessListAdapter(Activity activity, ArrayList<OrderDetailResponse.Process> processes) {
        this.activity = activity;
        this.processes = processes;
    }

    @Override
    public int getCount() {
        return processes == null ? 0 : processes.size();
    }

    @Override
    public OrderDetailResponse.Process getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_process_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.pdate = (TextView) convertView.findViewById(R.id.pdate);
            viewHolder.operator = (TextView) convertView.findViewById(R.id.operator);
            viewHolder.remarks = (TextView) convertView.findViewById(R.id.remarks);
            viewHolder.line1 = (ImageView) convertView.findViewById(R.id.line1);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.line2 = (ImageView) convertView.findViewById(R.id.line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        OrderDetailResponse.Process item = getItem(position);
        
        viewHolder.pdate.setText(item.pdate + "");
        viewHolder.operator.setText(item.operator + "");
        viewHolder.remarks.setText(item.remarks + "");
        
        // Both branches set line1 because a recycled view may come from another position;
        // INVISIBLE, unlike GONE, keeps the line's space in the layout.
        if(position==0){
        	// Looks the line up again, though the holder already holds this same view as line1.
        	convertView.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
        }else{
        	convertView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
        }
        
        // Example with three steps: position 0 hides line1, position 1 shows both lines, and
        // position 2 hides line2 and gets the selected image. A single step is both first and
        // last, so both of its lines hide.
        if(position==getCount()-1){
        	viewHolder.image.setImageResource(R.mipmap.order_status_arraw_select);
        	convertView.findViewById(R.id.line2).setVisibility(View.INVISIBLE);
        }else{
        	viewHolder.image.setImageResource(R.mipmap.order_status_arraw_default);
        	convertView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    class ViewHolder {
        public TextView pdate;
        public TextView operator;
        public TextView remarks;
        public ImageView line1;
        public ImageView image;
        public ImageView line2;
    }

}
