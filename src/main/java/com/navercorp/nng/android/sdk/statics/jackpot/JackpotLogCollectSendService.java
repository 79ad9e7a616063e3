package com.navercorp.nng.android.sdk.statics.jackpot;

/** Holds the callback a log send reports to when it is over. */
public class JackpotLogCollectSendService {

	public interface SendListener {
		/** @param time the key of the send task that finished */
		void onSendCompleted(long time);
	}
}
