/*
 * Runs the PHOTO_UPLOAD step: each photo file is read whole and posted as raw bytes, and the data
 * of each answer is kept as a string in photoUrls for the later article post.
 */
package nng.sdk.internal.android.core.upload.task;

import nng.sdk.internal.android.core.upload.model.PostingStepData;
import nng.sdk.internal.android.core.upload.model.StepData;
import nng.sdk.internal.android.core.upload.model.StepType;
import nng.sdk.internal.android.core.util.net.NngHttp;

import android.content.Context;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

/** Uploads the posting's photo files and keeps the URLs the server gives. */
public class PhotoUploadTask extends StepTask {

	public PhotoUploadTask(Context service, StepType type) {
		super(service, type);
	}

	@Override
	public boolean prepare(StepData data) {
		// A posting with no photos gets false, so this task has nothing to do for it.
		return super.prepare(data) && !((PostingStepData) data).photos.isEmpty();
	}

	@Override
	protected void doInBackground(PostingStepData step) throws Exception {
		// Clearing first makes a rerun replace earlier URLs instead of appending to them, which
		// keeps photoUrls aligned index by index with photos.
		step.photoUrls.clear();
		for (String path : step.photos) {
			File photo = new File(path);
			// The file name is URL-encoded because it goes into the query string.
			Object url = NngHttp.post("nng/photo?name=" + URLEncoder.encode(photo.getName(), "UTF-8"),
					"application/octet-stream", Files.readAllBytes(photo.toPath()));
			step.photoUrls.add(String.valueOf(url));
		}
	}
}
