package nng.sdk.internal.android.core.upload.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** A community posting: photo files to upload, then the article posted with the photos' URLs. */
public class PostingStepData extends StepData {

	/** Paths of the photo files. */
	public List<String> photos = new ArrayList<String>();
	/** URLs the server gave for the uploaded photos, in the order of {@link #photos}. */
	public List<String> photoUrls = new ArrayList<String>();
	public String article;

	public PostingStepData() {
	}

	protected PostingStepData(Parcel in) {
		super(in);
		in.readStringList(photos);
		in.readStringList(photoUrls);
		article = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeStringList(photos);
		out.writeStringList(photoUrls);
		out.writeString(article);
	}

	public static final Creator<PostingStepData> CREATOR = new Creator<PostingStepData>() {
		@Override
		public PostingStepData createFromParcel(Parcel in) {
			return new PostingStepData(in);
		}

		@Override
		public PostingStepData[] newArray(int size) {
			return new PostingStepData[size];
		}
	};
}
