/*
 * Shows a list of strings in a RecyclerView, one dredgevip_item row per string. Each holder finds
 * its TextView once when the row is inflated. onBindViewHolder then writes the string at that
 * position into it.
 */
package com.ellarex.facetoface.ui.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellarex.facetoface.R;

import java.util.List;

public class DredgeVipAdapter extends RecyclerView.Adapter<DredgeVipAdapter.VipViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up after a
     * notify call.
     */
    private List<String> items;

    public DredgeVipAdapter(Context context, List<String> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public VipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater does not apply the layout parameters of the row's root
        // element.
        View itemView = LayoutInflater.from(context).inflate(R.layout.dredgevip_item, null);
        return new VipViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VipViewHolder holder, int position) {
        holder.detailText.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null items list would throw here and in onBindViewHolder.
        return items.size();
    }

    class VipViewHolder extends RecyclerView.ViewHolder {
        private TextView detailText;

        public VipViewHolder(View itemView) {
            super(itemView);
            detailText = (TextView) itemView.findViewById(R.id.dredgevip_item_tv_detail);
        }
    }
}
