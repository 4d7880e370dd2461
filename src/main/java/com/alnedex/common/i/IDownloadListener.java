/*
 * Callbacks for download progress in bytes and percent, then the local path on completion.
 */
package com.alnedex.common.i;

public interface IDownloadListener {

	void downloadProgress(long downloadedSize, long fileSize, int percentage);
	void downloadComplete(String downloadPath);
}
