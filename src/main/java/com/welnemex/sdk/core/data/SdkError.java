/*
 * Shared ErrorInfo constants for failures the SDK finds on its own side. Every code is negative:
 * -1001 to -1007 cover network, cancel, empty-response, login, role-level and pay-result failures,
 * and -1101 to -1103 cover subscription requests that a pay channel does not accept.
 */
package com.welnemex.sdk.core.data;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Errors the SDK reports itself (server errors come from BaseEntity.Response.getError()).
 */
public class SdkError {

    public static final ErrorInfo ERR_NETWORK = new ErrorInfo(-1001, "network error, no response");
    public static final ErrorInfo ERR_USER_CANCEL = new ErrorInfo(-1002, "user cancelled the task");
    public static final ErrorInfo ERR_RESPONSE_NULL = new ErrorInfo(-1003, "response is empty");
    public static final ErrorInfo ERR_EMPTY_USER_ID = new ErrorInfo(-1004, "user id is empty, please log in");
    public static final ErrorInfo ERR_ROLE_LEVEL_INCONFORMITY = new ErrorInfo(-1005, "role level does not meet the requirement");
    public static final ErrorInfo ERR_PAY_RESULT_REQUEST_NULL = new ErrorInfo(-1006, "pay result request is null");
    public static final ErrorInfo ERR_PAY_CALLBACK_RESPONSE_FAIL = new ErrorInfo(-1007, "pay result was not accepted by the server");
    /**
     * The -11xx block groups the three pay channels that reject subscriptions. A new channel's
     * subscription error would follow at -1104.
     */
    public static final ErrorInfo ERR_WEB_PAY_NOT_SUPPORT_SUBS = new ErrorInfo(-1101, "web pay does not support subscriptions");
    public static final ErrorInfo ERR_OS_PAY_NOT_SUPPORT_SUBS = new ErrorInfo(-1102, "ONE store pay does not support subscriptions");
    public static final ErrorInfo ERR_AMZ_PAY_NOT_SUPPORT_SUBS = new ErrorInfo(-1103, "Amazon pay does not support subscriptions");
}
