/*
 * Shows a row of strategy tabs, one per StrategyStationTaskInfo. The tab at selectPosition is
 * highlighted by text colour and background, while every tab keeps the unselected outline colour.
 * Tapping a tab logs the size of that tab's nested list, reports the position to the
 * OnItemClickListener, then moves the selection and rebinds all rows. resetPosition returns the
 * highlight to the first tab, and getSelectPosition gives callers the current index.
 */
package com.welnemex.sdk.core.component.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.core.ui.dialog.StrategyStationDialog;
import com.welnemex.sdk.core.ui.widget.StrokeTextView;

import java.util.List;

public class StrategyStationTabItemAdapter extends RecyclerView.Adapter<StrategyStationTabItemAdapter.StrategyStationTabViewHolder> {

    private Activity mAct;
    private List<StrategyStationTaskInfo> mList;
    private StrategyStationDialog mDialog;
    /**
     * Index of the highlighted tab. It stays 0 until a tap or resetPosition changes it.
     */
    private int selectPosition = 0;

    public StrategyStationTabItemAdapter(StrategyStationDialog dialog, Activity act, List<StrategyStationTaskInfo> list) {
        mAct = act;
        mList = list;
        mDialog = dialog;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. An empty list shows no tabs.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same tab.
        return position;
    }


    @NonNull
    @Override
    public StrategyStationTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mAct).inflate(R.layout.vsdk_layout_strategy_station_tab_item, parent, false);
        return new StrategyStationTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StrategyStationTabViewHolder holder, int position) {
        holder.titleTv.setText(mList.get(position).getName());
        // Every tab gets the unselected outline colour. Selection shows only through text colour
        // and background.
        holder.titleTv.setOutlineColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_unselect_stroke));
        if (selectPosition == position) {
            holder.titleTv.setTextColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_selected));
            holder.titleTv.setBackgroundResource(R.drawable.vsdk_strategy_station_tab_selected);
        } else {
            holder.titleTv.setTextColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_unselect));
            holder.titleTv.setBackgroundResource(R.drawable.vsdk_strategy_station_tab_unselect);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set. The log line reads getList() of the
                // tapped entry, so that nested list must be non-null. The callback still sees the
                // old selectPosition because the field is updated after it.
                if (itemClickListener != null) {
                    BlackLog.showLogD("itemClickListener:"+mList.get(position).getList().size());
                    itemClickListener.onSelectedItemClicked(position);
                    selectPosition = position;
                    // Rebinding every row is what clears the previous tab's highlight, e.g. going
                    // from tab 1 to tab 3 redraws tab 1 unselected.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Selects the first tab again and redraws all rows without calling the listener. With an empty
     * list, index 0 matches no row, so nothing is highlighted.
     */
    public void resetPosition() {
        selectPosition = 0;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    static class StrategyStationTabViewHolder extends RecyclerView.ViewHolder {

        StrokeTextView titleTv;

        public StrategyStationTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.layout_strategy_station_tab_item_title_tv);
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
