/*
 * Runs a StepData through its ordered list of step types. Each stage is posted as a message to a
 * handler on a background thread. The handler builds a PhotoUploadTask or ApiCallTask, records it
 * in runningTasks by step id, and runs it on a three-thread pool. advanceStep moves to the next
 * type and reposts, until DONE or CANCEL stops the handler.
 */
package com.navercorp.nng.android.sdk.upload;

import nng.sdk.internal.android.core.upload.StepEvent;
import nng.sdk.internal.android.core.upload.model.StepData;
import nng.sdk.internal.android.core.upload.model.StepType;
import nng.sdk.internal.android.core.upload.task.ApiCallTask;
import nng.sdk.internal.android.core.upload.task.PhotoUploadTask;
import nng.sdk.internal.android.core.upload.task.StepTask;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NNGStepwiseTaskService extends Service {

	public static final int DEFAULT_ACTION = 0;

	public class StepHandler extends Handler {
		public StepHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			Object data = msg.obj;
			if (data instanceof StepData) {
				StepData step = (StepData) data;

				// DONE and CANCEL are terminal, so a step reposted with either value is dropped
				// here.
				if (StepType.DONE == step.currentStep
						|| StepType.CANCEL == step.currentStep) {
					return;
				}

				StepTask task = null;
				if (StepType.PHOTO_UPLOAD == step.currentStep) {
					task = new PhotoUploadTask(NNGStepwiseTaskService.this, step.currentStep);
					runningTasks.put(step.id, task);
				} else if (StepType.API_CALL == step.currentStep) {
					task = new ApiCallTask(NNGStepwiseTaskService.this, step.currentStep);
					runningTasks.put(step.id, task);
				} else {
					// Unknown step types are turned into CANCEL and reposted, so the next pass
					// ends at the terminal check.
					step.currentStep = StepType.CANCEL;
					postStep(step);
					task = null;
				}

				if (task != null) {
					// When prepare refuses the step, the step is skipped by advancing to the next
					// one rather than ending the chain.
					if (task.prepare(step)) {
						sendToHandler(new StepEvent());
						task.executeOnExecutor(taskExecutor, step);
					} else {
						advanceStep(step);
					}
				}
			}
		}
	}

	/**
	 * Keyed by StepData id and shared between the handler thread, task threads and onStartCommand,
	 * hence the concurrent map.
	 */
	public ConcurrentHashMap<Integer, StepTask> runningTasks = new ConcurrentHashMap<Integer, StepTask>();
	public StepHandler messageHandler;
	public ExecutorService taskExecutor = Executors.newFixedThreadPool(3);

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		StepData step = intent.getParcelableExtra("PARAM_STEP_DATA");

		if (step != null) {
			// Action 2 cancels, action 1 posts only if no task with that id is running, and any
			// other value posts under a fresh id.
			if (intent.getIntExtra("PARAM_POSTING_SERVICE_ACTION",
					DEFAULT_ACTION) == 2) {
				cancelStep(step);

			} else if (intent.getIntExtra("PARAM_POSTING_SERVICE_ACTION",
					DEFAULT_ACTION) == 1) {
				if (step.id < 0) {
					// The product is cast to int, keeping its low 32 bits, and Math.abs turns a
					// negative result positive.
					step.id = Math
							.abs((int) (System.currentTimeMillis() * 10L));
				}

				if (runningTasks.get(step.id) == null) {
					postStep(step);
				}

			} else {
				step.id = Math.abs((int) (System.currentTimeMillis() * 10L));
				postStep(step);
			}
		}
		// START_NOT_STICKY keeps the system from recreating the service after it is killed.
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// A dedicated looper thread handles step messages one at a time, off the main thread.
		HandlerThread handlerThread = new HandlerThread("messageQueue");
		handlerThread.start();
		messageHandler = new StepHandler(handlerThread.getLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops messages still queued. shutdown lets tasks already submitted
		// finish but accepts no new ones.
		messageHandler.getLooper().quit();
		taskExecutor.shutdown();
	}

	public boolean cancelStep(StepData step) {
		if (step == null) {
			return true;
		}

		StepTask task = runningTasks.get(step.id);
		if (task != null) {
			task.stepData.currentStep = StepType.CANCEL;
			task.abort();

		} else {
			// With no running task, only the notification is cancelled, using the step id as the
			// notification id.
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(step.id);
		}

		removeRunningTask(step);

		sendToHandler(new StepEvent());
		return true;
	}

	public void advanceStep(StepData step) {
		if (step == null) {
			// For a null step, reportFailure still sends the event, and removeRunningTask returns
			// early on null.
			reportFailure(step, null);
			return;
		}


		// A missing or empty step list goes straight to DONE. A step with no current step starts
		// at the first entry.
		// After the last entry the step is DONE.
		if (step.steps != null && step.steps.size() > 0) {
			if (step.currentStep == null) {
				step.currentStep = step.steps
						.get(0);
			} else {
				// indexOf returns -1 for a current step not in the list, so the next step is the
				// first entry. For steps [PHOTO_UPLOAD, API_CALL], PHOTO_UPLOAD gives i=0 and
				// moves on to API_CALL, while API_CALL gives i=1 and 2<2 fails, so the step
				// becomes DONE.
				int i = step.steps.indexOf(step.currentStep);
				if (i+1 < step.steps.size()) {
					step.currentStep = step.steps
							.get(i + 1);
				} else {
					step.currentStep = StepType.DONE;
				}
			}
		} else {
			step.currentStep = StepType.DONE;
		}

		// Only a null entry in the steps list can leave currentStep null here, and then nothing is
		// posted.
		if (step.currentStep != null) {
			postStep(step);
		}
	}

	public final void removeRunningTask(StepData step) {
		if (step == null) {
			return;
		}

		runningTasks.remove(step.id);
	}

	public final void sendToHandler(StepEvent obj) {
		Message msg = Message.obtain();
		msg.obj = obj;
		messageHandler.sendMessage(msg);
	}

	public void reportFailure(StepData step, String reason) {
		sendToHandler(new StepEvent());

		removeRunningTask(step);
	}

	public void postStep(StepData data) {
		Message msg = new Message();
		msg.obj = data;
		messageHandler.sendMessage(msg);
	}

}
