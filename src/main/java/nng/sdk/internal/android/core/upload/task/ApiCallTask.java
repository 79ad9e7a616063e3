/*
 * Runs the API_CALL step: posts the posting's article text and its photo URLs, as one JSON array
 * string, in a single form request; StepTask then reports success or failure to the service.
 */
package nng.sdk.internal.android.core.upload.task;

import nng.sdk.internal.android.core.upload.model.PostingStepData;
import nng.sdk.internal.android.core.upload.model.StepType;
import nng.sdk.internal.android.core.util.net.NngHttp;

import org.json.JSONArray;

import android.content.Context;

/** Posts the article with the uploaded photos' URLs. */
public class ApiCallTask extends StepTask {

	public ApiCallTask(Context service, StepType type) {
		super(service, type);
	}

	@Override
	protected void doInBackground(PostingStepData step) throws Exception {
		// For example, photoUrls [u1, u2] is sent as photos=["u1","u2"], form-encoded.
		NngHttp.postForm("nng/article", "text", step.article, "photos", new JSONArray(step.photoUrls).toString());
	}
}
