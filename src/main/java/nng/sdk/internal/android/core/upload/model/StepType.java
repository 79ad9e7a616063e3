package nng.sdk.internal.android.core.upload.model;

/** Steps of a posting; DONE and CANCEL end it. */
public enum StepType {
	PHOTO_UPLOAD, API_CALL, DONE, CANCEL
}
