/*
 * Saves an HTTP response body to a file on external storage and reports download progress.
 * DownloadTask builds a DownloadWriter bound to itself, and its parse hands the response to that
 * writer. The writer picks the target name (given, from Content-Disposition, from the URL, or a
 * timestamped fallback), prepares the directory, streams the body through a buffer and posts
 * progress updates to the main thread through ProgressDispatcher.
 */
package app.net;

import android.os.Environment;
import android.text.TextUtils;

import app.api.CallCanceller;
import app.api.IoUtils;
import app.api.WhiteHostManager;
import app.http.DownloadProgress;
import callback.BaseFileTask;
import okhttp3.Response;
import okhttp3.ResponseBody;
import logging.AppLogger;
import net.norbevik.ResponseParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;

public abstract class DownloadTask extends BaseFileTask<File> {

	public final DownloadWriter writer;

	public DownloadTask(final String fileName) {
		writer = new DownloadWriter(fileName);
		writer.bufferSize = 8192;
		// Progress from the writer goes to this task's onProgress, on the main thread.
		writer.listener = this;
	}

	@Override
	public final Object parse(Response input) throws JSONException {
		final File file;
		try {
			file = writer.parse(input);
		} catch (IOException e) {
			// ResponseCallback.parse declares only JSONException, so the failure goes out as one.
			final JSONException wrapped = new JSONException(e.getMessage());
			wrapped.initCause(e);
			throw wrapped;
		}
		// Reached whenever the writer returns, including the null result for a missing body.
		input.close();
		return file;
	}

	public static final class DownloadWriter implements ResponseParser<File> {

		/**
		 * 下载目录(根目录+下载目录)
		 */
		public static final String DOWNLOAD_DIR = File.separator + "download"
				+ File.separator + "Forum" + File.separator;

		public int					bufferSize		= 8 * 1024;
		public String				saveDir			= null;
		public String				fileName;
		public ResponseCallback		listener		= null;

		public DownloadWriter(final String name) {
			this.fileName = name;
		}

		/**
		 * The trailing separator keeps a sibling path such as ".../Forum2/x" from matching
		 * ".../Forum", and canonical paths make a name like "../x" count as outside.
		 */
		private static boolean isInsideDir(final File dir, final File child) throws IOException {
			final String base = dir.getCanonicalPath() + File.separator;
			return child.getCanonicalPath().startsWith(base);
		}

		@Override
		public final File parse(final Response input) throws IOException {
			InputStream is = null;
			OutputStream os = null;
			final String url = input.request().url().toString();
			// With no directory set, the default under external storage is used and kept in the
			// field for later calls.
			if (TextUtils.isEmpty(saveDir)) {
				saveDir = Environment.getExternalStorageDirectory() + DOWNLOAD_DIR;
			}

			// Name taken from Content-Disposition, else from the URL
			if (TextUtils.isEmpty(fileName)) {
				final String ADVANCE_MARK = "filename*=";
				final String FILE_NAME = "filename=";

				String value = WhiteHostManager.privacyProtocolUrl;
				value = input.header("Content-Disposition");
				String filename = null;
				if (value != null) {
					String sm = value.replaceAll("\"", "");
					// "filename=" is checked before "filename*="; the name runs to the next ';'
					// or the end of the header, so later parameters are left out.
					int start = sm.indexOf(FILE_NAME);
					if (start != -1) {
						start += (FILE_NAME).length();
						final int end = sm.indexOf(';', start);
						// Example: the header attachment; filename="a b.txt"; size=3 loses its
						// quotes, and the text from after "filename=" up to the next ';' gives "a
						// b.txt".
						filename = sm.substring(start, end == -1 ? sm.length() : end).trim();
					} else {
						start = sm.indexOf(ADVANCE_MARK);
						if (start != -1) {
							start += (ADVANCE_MARK).length();
							// Here the value runs to the end of the header; for
							// filename*=UTF-8''a%20b.txt the prefix is stripped to a%20b.txt,
							// which is decoded to "a b.txt" below.
							filename = sm.substring(start, sm.length());
							if (filename.startsWith("UTF-8''")) {
								filename = filename
										.substring("UTF-8''".length(),
												filename.length());
							}
						}
					}
				}
				if (TextUtils.isEmpty(filename)) {
					filename = WhiteHostManager.getFileName(url);
				}

				if (TextUtils.isEmpty(filename)) {
					filename = "unknownfile_" + System.currentTimeMillis();
				}

				try {
					filename = URLDecoder.decode(filename, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					AppLogger.logException(e);
				}
				// Stored in the field, so a reused writer keeps this name and skips detection next
				// time.
				fileName = filename;
			}

			final File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				// A plain file where the directory should be is deleted so the directory can be
				// created.
				if (!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			}

			final File saveFile = new File(file, fileName);
			if (!isInsideDir(file, saveFile)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			// Any existing file or folder with this name is removed first, so a repeat download
			// replaces it.
			IoUtils.deleteRecursively(saveFile);

			final byte[] buffer = new byte[bufferSize];
			final ResponseBody body = input.body();
			// The method returns without writing, after the old file was already removed.
			if (body == null)
				return null;

			final DownloadProgress progress = new DownloadProgress();
			try {
				is = body.byteStream();
				// OkHttp reports -1 here when the body size is unknown.
				progress.totalSize = body.contentLength();
				progress.fileName = fileName;
				progress.filePath = saveFile.getCanonicalPath();
				progress.status = 2;
				progress.url = url;
				progress.tag = url;
				os = new FileOutputStream(saveFile);
				int count;
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
					// Without a listener the body is still written; only progress reporting is
					// skipped.
					if (listener == null) {
						continue;
					}

					// Every posted ProgressDispatcher shares this one progress object, so the main
					// thread reads its values as they stand when the post runs.
					DownloadProgress.update(progress, count,
							new DownloadProgress.Listener() {
								@Override
								public final void onProgress(
										DownloadProgress progress) {
									CallCanceller.getInstance().mainHandler.post(
											new ProgressDispatcher(
													DownloadWriter.this, progress));
								}
							});
				}
				// The finally block closes both streams on success and on any read or write
				// failure.
				os.flush();
				return saveFile;
			} finally {
				IoUtils.closeQuietly(is);
				IoUtils.closeQuietly(os);
			}
		}
	}
}
