package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.component.adapter.StrategyStationMenuItemAdapter;
import com.welnemex.sdk.core.component.adapter.StrategyStationTabItemAdapter;
import com.welnemex.sdk.core.component.adapter.StrategyStationTaskItemAdapter;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.StrategyLogEntity;
import com.welnemex.sdk.core.data.entity.StrategyStationEntity;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The strategy station: menus from the server; a menu's task groups as tabs, the chosen tab's
 * tasks as rows. Before a tab's tasks show, their icons are fetched into the files the details name
 * and the game is asked for the tasks' statuses, one entry per task id (completed tasks show claim,
 * the others go). go → the jump listener gets the task id; a gift row (with a product id) pays
 * through jump pay once the server's limit check passes. Shows and clicks are reported.
 */
public class StrategyStationDialog extends Dialog {

    private static final String TAG = "StrategyStationDialog";

    private static ISDK.StrategyStationTaskListener taskListener;
    private static ISDK.JumpTaskIdListener jumpTaskIdListener;

    private final Activity activity;
    private final ArrayList<StrategyStationMenuInfo> menus = new ArrayList<>();
    private final ArrayList<StrategyStationTaskInfo> tabs = new ArrayList<>();
    private final ArrayList<StrategyStationTaskInfo.StrategyStationTaskDetail> tasks = new ArrayList<>();
    private final StrategyStationMenuItemAdapter menuAdapter;
    private final StrategyStationTabItemAdapter tabAdapter;
    private final StrategyStationTaskItemAdapter taskAdapter;
    /** The menu whose tasks are wanted; answers for an earlier menu are dropped. */
    private StrategyStationMenuInfo currentMenu;
    /** The tab whose tasks are wanted; statuses for an earlier tab are dropped. */
    private StrategyStationTaskInfo currentTab;
    /** Icons and statuses, one tab at a time (the game answers one query after another); idle, its thread ends. */
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public static void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener) {
        taskListener = listener;
    }

    public static void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener) {
        jumpTaskIdListener = listener;
    }

    public StrategyStationDialog(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.activity = activity;
        worker.allowCoreThreadTimeOut(true);
        setContentView(R.layout.vsdk_layout_strategy_station);
        menuAdapter = new StrategyStationMenuItemAdapter(this, activity, menus);
        menuAdapter.setItemClickListener(position -> loadTasks(menus.get(position)));
        tabAdapter = new StrategyStationTabItemAdapter(this, activity, tabs);
        tabAdapter.setItemClickListener(this::showTab);
        taskAdapter = new StrategyStationTaskItemAdapter(activity, tasks);
        taskAdapter.setItemClickListener(this::onTaskGo);
        setUpList(R.id.layout_strategy_station_menu_rv, menuAdapter, RecyclerView.VERTICAL);
        setUpList(R.id.layout_strategy_station_tab_rv, tabAdapter, RecyclerView.HORIZONTAL);
        setUpList(R.id.layout_strategy_station_task_rv, taskAdapter, RecyclerView.VERTICAL);
        findViewById(R.id.layout_strategy_station_close_iv).setOnClickListener(v -> dismiss());
    }

    private void setUpList(int id, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        list.setAdapter(adapter);
    }

    /** Shows the dialog and loads the menus; the first menu's tasks follow. */
    @Override
    public void show() {
        super.show();
        RequestControl.getInstance().doPost(new StrategyStationEntity.StationMenuRequest(activity), new Answer() {
            @Override
            void onAnswer(String data) {
                StrategyStationEntity.StationMenuResponse response = new StrategyStationEntity.StationMenuResponse(activity, data);
                if (!response.isSuccess()) {
                    CustomLog.Toast(activity, response.getErrorMsg());
                    return;
                }
                menus.clear();
                menus.addAll(response.getStationMenuList());
                menuAdapter.notifyDataSetChanged();
                if (!menus.isEmpty()) {
                    loadTasks(menus.get(0));
                }
            }
        });
    }

    private void loadTasks(final StrategyStationMenuInfo menu) {
        currentMenu = menu;
        RequestControl.getInstance().doPost(new StrategyStationEntity.StationTaskListRequest(activity, menu.getStrategyId()), new Answer() {
            @Override
            void onAnswer(String data) {
                StrategyStationEntity.TaskListResponse response = new StrategyStationEntity.TaskListResponse(activity, data);
                if (!response.isSuccess()) {
                    CustomLog.Toast(activity, response.getErrorMsg());
                    return;
                }
                if (menu != currentMenu) {
                    return;
                }
                tabs.clear();
                tabs.addAll(response.getTaskInfos());
                tabAdapter.resetPosition();
                showTab(0);
                RequestControl.getInstance().doPost(new StrategyLogEntity.StrategyShowRequest(activity, menu.getStrategyId()), null);
            }
        });
    }

    private void showTab(int position) {
        tasks.clear();
        taskAdapter.notifyDataSetChanged();
        if (position >= tabs.size()) {
            return;
        }
        final StrategyStationTaskInfo tab = tabs.get(position);
        currentTab = tab;
        // The game's answer may take a while: icons and statuses are fetched off the main thread.
        worker.execute(() -> {
            fetchIcons(tab.getList());
            final List<StrategyStationTaskInfo> answered = askStatuses(tab.getList());
            activity.runOnUiThread(() -> {
                if (tab != currentTab) {
                    return;
                }
                tasks.clear();
                for (StrategyStationTaskInfo one : answered) {
                    tasks.addAll(one.getList());
                }
                taskAdapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Asks the game for the tasks' statuses: one entry per task, its id the task's id and its list
     * that task, so the status the game answers for an id lands on that task.
     */
    private static List<StrategyStationTaskInfo> askStatuses(List<StrategyStationTaskInfo.StrategyStationTaskDetail> details) {
        List<StrategyStationTaskInfo> query = new ArrayList<>();
        for (StrategyStationTaskInfo.StrategyStationTaskDetail detail : details) {
            StrategyStationTaskInfo one = new StrategyStationTaskInfo();
            one.setId(detail.getStrategyClassDetailId());
            one.getList().add(detail);
            query.add(one);
        }
        if (taskListener == null || query.isEmpty()) {
            return query;
        }
        List<StrategyStationTaskInfo> answered = taskListener.submitTaskStatusSync(query);
        return answered == null ? query : answered;
    }

    private void onTaskGo(final StrategyStationTaskInfo.StrategyStationTaskDetail detail) {
        RequestControl.getInstance().doPost(new StrategyLogEntity.StrategyClickRequest(activity, detail.getStrategyId(),
                detail.getStrategyClassId(), detail.getStrategyClassDetailId()), null);
        if (!TextUtils.isEmpty(detail.getProductId())) {
            payGift(detail);
            return;
        }
        if (jumpTaskIdListener != null) {
            jumpTaskIdListener.getTaskId(detail.getStrategyClassDetailId());
            dismiss();
        }
    }

    /** Checks the gift's buy limit with the server, then pays it through jump pay. */
    private void payGift(final StrategyStationTaskInfo.StrategyStationTaskDetail detail) {
        RequestControl.getInstance().doPost(new StrategyStationEntity.StationCheckLimitRequest(activity,
                detail.getStrategyId(), detail.getStrategyClassDetailId()), new Answer() {
            @Override
            void onAnswer(String data) {
                BaseEntity.Response response = new BaseEntity.Response(data);
                if (!response.isSuccess()) {
                    CustomLog.Toast(activity, response.getErrorMsg());
                    return;
                }
                final OrderInfo order = new OrderInfo();
                try {
                    order.setAmount(Double.parseDouble(detail.getAmount()));
                    order.setCurrency(Currency.getInstance(detail.getAmountType()));
                    order.setRoleLevel(Integer.parseInt(GameRoleInfo.getInstance().getRoleLevel()));
                } catch (RuntimeException e) {
                    BlackLog.showLogE(TAG, "gift order data invalid: " + e);
                    return;
                }
                order.setGoodsId(detail.getGoodsId());
                order.setGoodsName(detail.getGoodsName());
                order.setProductId(detail.getProductId());
                order.setProductName(detail.getProductName());
                order.setServerId(GameRoleInfo.getInstance().getServerId());
                order.setServerName(GameRoleInfo.getInstance().getServerName());
                order.setRoleId(GameRoleInfo.getInstance().getRoleId());
                order.setRoleName(GameRoleInfo.getInstance().getRoleName());
                dismiss();
                new Thread(() -> RechargeControl.starJumpPayTask(order, null), "strategy-pay").start();
            }
        });
    }

    /** Downloads each task icon not yet in the file its detail names. */
    private static void fetchIcons(List<StrategyStationTaskInfo.StrategyStationTaskDetail> details) {
        for (StrategyStationTaskInfo.StrategyStationTaskDetail detail : details) {
            File target = detail.getTargetFile();
            if (target == null || target.exists() || TextUtils.isEmpty(detail.getIconUrl())) {
                continue;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(detail.getIconUrl()).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    Files.copy(in, target.toPath());
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                target.delete();
                BlackLog.showLogE(TAG, "icon " + detail.getIconUrl() + ": " + e);
            }
        }
    }

    /** A server answer; request errors are shown as a toast. */
    private abstract class Answer implements ISDK.Callback<String> {
        abstract void onAnswer(String data);

        @Override
        public void onSuccess(String data) {
            onAnswer(data);
        }

        @Override
        public void onError(ErrorInfo error) {
            CustomLog.Toast(activity, error.getMsg());
        }

        @Override
        public void onCancel() {
        }
    }
}
