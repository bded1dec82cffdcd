/*
 * Copies one file to another with plain byte streams and reports the outcome as a boolean. Open,
 * read and write failures are logged and turned into false rather than thrown.
 */
package app.io;

import logging.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

	/**
	 * Class-level lock: concurrent copies through this method run one at a time. Returns false
	 * when src is missing or not a regular file; dest is created or overwritten.
	 */
	public static final synchronized boolean copyFile(File src, File dest) {
		// A missing path or a directory fails before any stream is opened, so dest is left
		// untouched in that case.
		if (!src.exists() || !src.isFile()) {
			return false;
		}
		InputStream ist = null;
		OutputStream ost = null;
		try {
			ist = new FileInputStream(src);
			// Opening dest truncates an existing file, so a copy that fails later can leave dest
			// partly written or empty.
			ost = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read signals end of stream with -1.
			while ((length = ist.read(buffer)) != -1) {
				ost.write(buffer, 0, length);
			}
			return true;
		} catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException, so it must be caught first; both
			// branches log the message and return false.
			AppLogger.logMessage(e.getMessage());
			return false;
		} catch (IOException e) {
			AppLogger.logMessage(e.getMessage());
			return false;
		} finally {
			// A stream that fails to close reports the copy as failed
			if (ist != null) {
				try {
					ist.close();
				} catch (IOException e) {
					return false;
				}
			}
			if (ost != null) {
				try {
					ost.close();
				} catch (IOException e) {
					return false;
				}
			}
		}
	}
}
