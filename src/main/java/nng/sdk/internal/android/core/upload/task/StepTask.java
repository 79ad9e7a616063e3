package nng.sdk.internal.android.core.upload.task;

import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

import nng.sdk.internal.android.core.upload.model.PostingStepData;
import nng.sdk.internal.android.core.upload.model.StepData;
import nng.sdk.internal.android.core.upload.model.StepType;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * One step's work, run on an executor. When it ends it hands the step back to the service:
 * advanceStep on success, reportFailure on failure, nothing once aborted.
 */
public abstract class StepTask {

	protected final NNGStepwiseTaskService service;
	public StepData stepData;
	private volatile boolean aborted;

	/** @param type the step this task runs (PHOTO_UPLOAD or API_CALL) */
	public StepTask(Context service, StepType type) {
		this.service = (NNGStepwiseTaskService) service;
	}

	/** Takes the step; false means this task has nothing to do for it. */
	public boolean prepare(StepData data) {
		stepData = data;
		return data instanceof PostingStepData;
	}

	public final void executeOnExecutor(Executor executor, final StepData... params) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				StepData step = params[0];
				try {
					doInBackground((PostingStepData) step);
				} catch (Exception e) {
					if (!aborted) {
						service.reportFailure(step, String.valueOf(e));
					}
					return;
				}
				if (!aborted) {
					service.removeRunningTask(step);
					service.advanceStep(step);
				}
			}
		});
	}

	/** After this the task's result is dropped. */
	public void abort() {
		aborted = true;
	}

	protected abstract void doInBackground(PostingStepData step) throws Exception;
}
