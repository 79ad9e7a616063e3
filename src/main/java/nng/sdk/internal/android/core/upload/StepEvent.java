package nng.sdk.internal.android.core.upload;

/** Progress event the stepwise service sends to its handler (started, cancelled, failed); carries no data. */
public class StepEvent {
}
