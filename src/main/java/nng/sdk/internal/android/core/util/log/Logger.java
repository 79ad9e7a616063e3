package nng.sdk.internal.android.core.util.log;

import android.util.Log;

/** Tagged debug logger handed on to android.util.Log; obtained through {@code Logger.Companion.getLogger(name)}. */
public final class Logger {

	public static final Companion Companion = new Companion();

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	/** Logs {@code String.format(fmt, args)} at debug level. */
	public void debug(String fmt, Object... args) {
		Log.d(tag, String.format(fmt, args));
	}

	public static final class Companion {
		private Companion() {
		}

		public Logger getLogger(String name) {
			return new Logger(name);
		}
	}
}
