/*
 * Lists task details, each row showing a title, content text, an icon decoded from the detail's
 * target file and either a go or a claim image depending on whether the task is completed. Rows
 * alternate between two backgrounds by position. Only the go image is clickable. A tap passes the
 * whole detail object to the registered OnItemClickListener, so the caller receives the task
 * itself rather than an index.
 */
package com.welnemex.sdk.core.component.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;

import java.util.List;

public class StrategyStationTaskItemAdapter extends RecyclerView.Adapter<StrategyStationTaskItemAdapter.StrategyStationTaskViewHolder> {

    private Activity mAct;
    /**
     * Read directly for the count and for binding, so it must be non-null. An empty list shows no
     * rows.
     */
    private List<StrategyStationTaskInfo.StrategyStationTaskDetail> mList;

    public StrategyStationTaskItemAdapter(Activity act, List<StrategyStationTaskInfo.StrategyStationTaskDetail> list) {
        mAct = act;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same row.
        return position;
    }

    @NonNull
    @Override
    public StrategyStationTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mAct).inflate(R.layout.vsdk_layout_strategy_station_task_list_item, parent, false);
        return new StrategyStationTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StrategyStationTaskViewHolder holder, int position) {
        holder.titleTv.setText(mList.get(position).getTitle());
        holder.contentTv.setText(mList.get(position).getContent());
        // The icon is decoded from disk on every bind. BitmapFactory.decodeFile returns null when
        // the file cannot be decoded, which leaves the image empty. getTargetFile() must not
        // return null.
        holder.iconImg.setImageBitmap(BitmapFactory.decodeFile(mList.get(position).getTargetFile().getAbsolutePath()));
        // Exactly one of the two images is visible: a completed task shows the claim image, an
        // unfinished one shows the go image.
        holder.goImg.setVisibility(mList.get(position).isCompleted() ? View.GONE : View.VISIBLE);
        holder.claimImg.setVisibility(mList.get(position).isCompleted() ? View.VISIBLE : View.GONE);
        // Odd positions get the dark background, so rows 0, 2 and 4 use the normal one and rows 1
        // and 3 use the dark one, giving alternating stripes.
        if (position % 2 == 1) {
            holder.rootLayout.setBackgroundResource(R.drawable.vsdk_strategy_station_task_item_bg_dark);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.vsdk_strategy_station_task_item_bg);
        }

        // The listener is attached only to the go image, which is GONE for completed tasks, so a
        // completed row cannot trigger it. The position captured at bind time picks the detail
        // that is passed on. Nothing happens while no listener is set.
        holder.goImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onSelectedItemClicked(mList.get(position));
                }
            }
        });
    }

    static class StrategyStationTaskViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        ImageView iconImg;
        TextView titleTv;
        TextView contentTv;
        ImageView goImg;
        ImageView claimImg;

        public StrategyStationTaskViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.layout_strategy_station_task_root_rl);
            iconImg = itemView.findViewById(R.id.layout_strategy_station_task_icon_iv);
            titleTv = itemView.findViewById(R.id.layout_strategy_station_task_title_tv);
            contentTv = itemView.findViewById(R.id.layout_strategy_station_task_content_tv);
            goImg = itemView.findViewById(R.id.layout_strategy_station_task_item_go_iv);
            claimImg = itemView.findViewById(R.id.layout_strategy_station_task_item_claim_iv);
        }
    }

    public interface OnItemClickListener {
        void onSelectedItemClicked(StrategyStationTaskInfo.StrategyStationTaskDetail detail);
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
