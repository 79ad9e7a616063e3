/*
 * Shows a selectable list of strategy menu entries, one row per StrategyStationMenuInfo, drawing
 * the entry at selectPosition in the selected style and all others in the unselected style. A row
 * tap first reports the tapped position to the registered OnItemClickListener, then moves the
 * selection there and rebinds every row so the old highlight is cleared. Taps do nothing until
 * setItemClickListener has been called.
 */
package com.welnemex.sdk.core.component.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.ui.dialog.StrategyStationDialog;
import com.welnemex.sdk.core.ui.widget.StrokeTextView;

import java.util.List;

public class StrategyStationMenuItemAdapter extends RecyclerView.Adapter<StrategyStationMenuItemAdapter.StrategyStationMenuViewHolder> {

    private Activity mAct;
    private List<StrategyStationMenuInfo> mList;
    private StrategyStationDialog mDialog;
    /**
     * Index of the highlighted row. It starts at 0, so the first entry is selected before any tap,
     * and only a row click changes it.
     */
    private int selectPosition = 0;

    public StrategyStationMenuItemAdapter(StrategyStationDialog dialog, Activity act, List<StrategyStationMenuInfo> list) {
        mAct = act;
        mList = list;
        mDialog = dialog;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is read directly, so it must not be null. An empty
        // list shows no rows.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }


    @NonNull
    @Override
    public StrategyStationMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mAct).inflate(R.layout.vsdk_layout_strategy_station_menu_item, parent, false);
        return new StrategyStationMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StrategyStationMenuViewHolder holder, int position) {
        // Both branches set the same title. Only the outline colour and the background depend on
        // the selection.
        if (selectPosition == position) {
            holder.titleTv.setOutlineColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_selected_stroke));
            holder.titleTv.setBackgroundResource(R.drawable.vsdk_strategy_station_menu_selected);
            holder.titleTv.setText(mList.get(position).getStrategyName());
        } else {
            holder.titleTv.setBackgroundResource(R.drawable.vsdk_strategy_station_menu_unselect);
            holder.titleTv.setOutlineColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_unselect_stroke));
            holder.titleTv.setText(mList.get(position).getStrategyName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored and the selection stays. The listener runs
                // before selectPosition changes, so getSelectPosition inside the callback still
                // returns the old index. notifyDataSetChanged then rebinds all rows: moving from 0
                // to 2 redraws row 0 unselected and row 2 selected.
                if (itemClickListener != null) {
                    itemClickListener.onSelectedItemClicked(position);
                    selectPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    static class StrategyStationMenuViewHolder extends RecyclerView.ViewHolder {

        StrokeTextView titleTv;

        public StrategyStationMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.layout_strategy_station_menu_item_title_tv);
        }
    }

    public interface OnItemClickListener {
        void onSelectedItemClicked(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
