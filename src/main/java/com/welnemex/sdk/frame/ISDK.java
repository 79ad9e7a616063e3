package com.welnemex.sdk.frame;

import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.util.List;

/**
 * The SDK's callback and listener types, handed in by the game bridge.
 */
public interface ISDK {

    interface Callback<T> {
        void onSuccess(T t);

        void onError(ErrorInfo errorInfo);

        void onCancel();
    }

    /* Asks the game for the order of a store purchase the SDK found (pre-registration reward). */
    interface SubmitCpTradeSnListener {
        OrderInfo submitRequestSync(String productId);
    }

    /* Asks the game for its CP order id before a pay that an SDK screen started. */
    interface SubmitCpOrderListener {
        OrderInfo submitOrderSync(OrderInfo orderInfo);
    }

    /* Asks the game for the statuses of strategy station tasks. */
    interface StrategyStationTaskListener {
        List<StrategyStationTaskInfo> submitTaskStatusSync(List<StrategyStationTaskInfo> list);
    }

    interface JumpTaskIdListener {
        void getTaskId(String taskId);
    }

    interface CheckAppUpdateCallBack {
        void onUpdate();

        void onCancel();
    }

    /* Customer service red point: state and unread message count. */
    interface CustomerRedPointListener {
        boolean updateView(int state, int msgNum);
    }
}
