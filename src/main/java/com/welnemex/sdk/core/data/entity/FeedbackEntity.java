/*
 * Sends a user's problem report. Request takes an email address and the problem text at
 * construction, adds them and the current user id to the base parameters, and targets the feedback
 * URL. Response adds nothing to the base parsing.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

/**
 * 问题反馈数据类
 */
public class FeedbackEntity {
	/**
	 * 发送问题请求类
	 */
	public static class Request extends BaseEntity.Request {

		private final String _PROBLEM_CONTENT = "problem_content";
		private final String _EMAIL = "email";
        /**
         * Stored as passed in, null included; they are read only when the parameters are built.
         */
        private String email, problemContent;

		/**
		 * 构造
		 * @param context 上下文
		 * @param email email 地址
		 * @param problemContent 问题内容
		 */
		public Request(Context context, String email, String problemContent) {
			super(context);
			this.email = email;
			this.problemContent = problemContent;
		}

		@Override
		public BaseEntity.Request.RequestParamsMap buildRequestParams() {
			BaseEntity.Request.RequestParamsMap params = super.buildRequestParams();
			// The user id is read from the SdkUserInfo singleton when the parameters are built,
			// not when the request is constructed.
			params.put("user_id", SdkUserInfo.getInstance().getUserId());
			params.put(_EMAIL, email);
			params.put(_PROBLEM_CONTENT, problemContent);
			return params;
		}

		@Override
		public String getRequestUrl() {
			return ApiUrls.feedbackUrl();
		}
	}

	/**
	 * 发送问题返回类
	 */
	public static class Response extends BaseEntity.Response {
		/**
		 * With no parseDataJSON override, no data fields are kept beyond what BaseEntity.Response
		 * itself handles.
		 */
		public Response(String responseJsonStr) {
			super(responseJsonStr);
		}
	}
}
