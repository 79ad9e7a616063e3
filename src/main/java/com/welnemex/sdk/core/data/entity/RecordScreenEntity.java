/*
 * Builds a log-report request for one screen-recording event. On top of the parameters from
 * ReportLogEntity.LogRoleRequest, it adds the event name, a success or fail state, a duration and
 * a file size. All four are sent as strings to the Android log URL.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class RecordScreenEntity {

    public static class RecordStateRequest extends ReportLogEntity.LogRoleRequest{
        protected String mRecordScreenEvent = "";
        public static final String RECORDSCREEN_EVENT_START = "recordscreen_start";
        public static final String RECORDSCREEN_EVENT_PAUSE = "recordscreen_pause";
        public static final String RECORDSCREEN_EVENT_STOP  = "recordscreen_stop";
        protected int mRecordScreenState = 0;
        public static final int RECORDSCREEN_STATE_SUCCESS = 1; //成功
        public static final int RECORDSCREEN_STATE_FAIL = 0;//失败
        protected long mRecordScreenDuration = 0l;
        protected long mRecordScreenFilesize = 0l;

        private final String _RECORDSCREEN_EVENT ="recordscreen_event";
        private final String _RECORDSCREEN_STATE ="recordscreen_state";
        private final String _RECORDSCREEN_DURATION ="recordscreen_duration";
        private final String _RECORDSCREEN_FILESIZE ="recordscreen_filesize";
        /**
         * The event is expected to be one of the RECORDSCREEN_EVENT constants and the state one of
         * the RECORDSCREEN_STATE constants, but neither is checked here.
         */
        public RecordStateRequest(Context context, String recordEvent, int recordScreenState, long recordScreenDuration, long recordScreenFilesize) {
            super(context);
            mRecordScreenEvent = recordEvent;
            mRecordScreenState = recordScreenState;
            mRecordScreenDuration = recordScreenDuration;
            mRecordScreenFilesize = recordScreenFilesize;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap map = super.buildRequestParams();
            map.put(_RECORDSCREEN_EVENT,mRecordScreenEvent);
            // Numbers become text by string concatenation, so a successful state is sent as "1",
            // and a duration of 1500 is sent as "1500".
            map.put(_RECORDSCREEN_STATE,mRecordScreenState+"");
            map.put(_RECORDSCREEN_DURATION,mRecordScreenDuration+"");
            map.put(_RECORDSCREEN_FILESIZE,mRecordScreenFilesize+"");
            return map;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.recordAndroidLogUrl();
        }
    }
}
