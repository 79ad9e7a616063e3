/*
 * Sends collected logs when the job scheduler starts this job, using one background thread. A
 * start that arrives while a send is running is queued as a PendingSend marker. The completion
 * listener either starts another send for a queued marker or shuts the executor and reports the
 * job finished. The field sendTask being non-null marks a send in progress.
 */
package com.navercorp.nng.android.sdk.statics.jackpot;

import nng.sdk.internal.android.core.stats.jackpot.JackpotLogSendTask;
import nng.sdk.internal.android.core.util.log.Logger;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JackpotLogCollectJobService extends JobService {

	public Logger logger = Logger.Companion.getLogger("JackpotLogCollectJobService");

	/*
	 * WorkerThread By ExecuteService
	 */
	public ExecutorService executor = null;
	/**
	 * Markers carry no data; each one stands for one requested send that arrived during a running
	 * send.
	 */
	public ConcurrentLinkedQueue<PendingSend> pendingQueue = new ConcurrentLinkedQueue<PendingSend>();

	public JackpotLogSendTask sendTask = null;
	public JobParameters jobParams;

	public JackpotLogCollectSendService.SendListener sendListener = new JackpotLogCollectSendService.SendListener() {

		@Override
		public void onSendCompleted(long time) {
			logger.debug("JackpotLog Send Completed. Task key=%s,SendWaitQueue Size=%s ", time, pendingQueue.size());
			// One send runs per queued marker, and the job ends only once the queue is empty.
			if (pendingQueue.isEmpty()) {
				stopSendService(JackpotLogCollectJobService.this);
			} else {
				PendingSend pendingTask = pendingQueue.poll();
				// poll can still return null if another thread emptied the queue after the isEmpty
				// check.
				if (pendingTask != null) {
					startSendTask();
				} else {
					stopSendService(JackpotLogCollectJobService.this);
				}
			}
		}
	};

	/**
	 * Job를 종료하고 실행되고 있던 send task를 중지한다.
	 * 
	 * @param service Job Service
	 */
	public static void stopSendService(JackpotLogCollectJobService service) {
		service.logger.debug("JackpotLog stop SendService.");
		service.sendTask = null;
		service.executor.shutdown();
		// jobParams holds the parameters of the most recent onStartJob. needsReschedule false
		// tells the system not to retry.
		service.jobFinished(service.jobParams, false);
	}

	public final void startSendTask() {
		logger.debug("JackpotLog start SendTask.");

		long taskKey = System.currentTimeMillis();
		JackpotLogSendTask task = new JackpotLogSendTask(getBaseContext(), taskKey, sendListener);
		// Both stopSendService and onStopJob shut the executor down, and a shut-down executor
		// rejects submit. A fresh single-thread executor is built in that case.
		if (executor == null || executor.isShutdown() || executor.isTerminated()) {
			executor = Executors.newSingleThreadExecutor();
		}
		sendTask = task;
		executor.submit(task);
	}

	/**
	 * JobExcutor에 의해 Job이 실행 되었을때. send task를 호출한다.
	 * 
	 * @param params JobParameeter
	 */
	@Override
	public boolean onStartJob(JobParameters params) {
		jobParams = params;

		// A null sendTask means no send is running, so this start sends at once instead of
		// queueing.
		if (sendTask == null) {
			startSendTask();
		} else {
			pendingQueue.add(new PendingSend());
			logger.debug("JackpotLog add SendWaitQueue. size=%s", pendingQueue.size());
		}

		// The send goes on in the background and ends the job with jobFinished.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		logger.debug("JackpotLog stop by system.");

		sendTask = null;
		if (executor != null) executor.shutdown();

		// Returning false asks the system not to reschedule the stopped job.
		return false;
	}

	/**
	 * Send 요청을 큐에 추가한 Pending information
	 */
	public class PendingSend {
	}

}
