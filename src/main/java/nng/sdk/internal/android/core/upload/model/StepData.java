/*
 * Base state for a piece of stepwise work: an id, the step it is on and its ordered list of steps,
 * written to and read back from an Android Parcel. Subclasses call the parcel constructor and
 * writeToParcel of this class first, so their own fields follow in the same order on both sides.
 */
package nng.sdk.internal.android.core.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A piece of work walked through its steps by the stepwise service. id below 0 means not yet given one. */
public abstract class StepData implements Parcelable {

	public int id = -1;
	public StepType currentStep;
	public List<StepType> steps = new ArrayList<StepType>();

	protected StepData() {
	}

	protected StepData(Parcel in) {
		id = in.readInt();
		String current = in.readString();
		// Steps travel as enum names, so a null current step round-trips as null, while a name
		// with no matching constant makes valueOf throw.
		currentStep = current == null ? null : StepType.valueOf(current);
		for (String step : in.createStringArrayList()) {
			steps.add(StepType.valueOf(step));
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(currentStep == null ? null : currentStep.name());
		// The names are written in list order and read back in that order, so the step sequence
		// survives the parcel.
		ArrayList<String> names = new ArrayList<String>();
		for (StepType step : steps) {
			names.add(step.name());
		}
		out.writeStringList(names);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
