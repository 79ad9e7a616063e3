package nng.sdk.internal.android.core.stats.jackpot;

import com.navercorp.nng.android.sdk.statics.jackpot.JackpotLogCollectSendService;

import nng.sdk.internal.android.core.util.log.Logger;
import nng.sdk.internal.android.core.util.net.NngHttp;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Sends the log files waiting in {@link #LOG_DIR} under the app's files dir to the log server,
 * one request per file, deletes each one sent, then calls the listener.
 */
public class JackpotLogSendTask implements Runnable {

	/** Folder (under the app's files dir) where collected log files wait to be sent. */
	public static final String LOG_DIR = "jackpot_log";

	private final Logger logger = Logger.Companion.getLogger("JackpotLogSendTask");
	private final Context context;
	private final long taskKey;
	private final JackpotLogCollectSendService.SendListener listener;

	public JackpotLogSendTask(Context context, long taskKey, JackpotLogCollectSendService.SendListener listener) {
		this.context = context;
		this.taskKey = taskKey;
		this.listener = listener;
	}

	@Override
	public void run() {
		File[] files = new File(context.getFilesDir(), LOG_DIR).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				try {
					String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
					NngHttp.postForm("nng/log", "file", file.getName(), "log", log);
					file.delete();
				} catch (Exception e) {
					// The file stays for the next send.
					logger.debug("JackpotLog send failed. file=%s, %s", file.getName(), e);
				}
			}
		}
		listener.onSendCompleted(taskKey);
	}
}
