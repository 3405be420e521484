/*
 * Wraps a system DownloadManager given at construction. startDownload enqueues a URL with its
 * destination and returns the download id, getCurDownloadInfo reads that id's status and local
 * path back, and removeDownload drops it.
 */
package com.fenbetra.mbzj;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

/**
 * 系统下载服务的封装: 开始、查询、删除下载。
 */
public class DownloadManagerUtil {
	private DownloadManager mDownloadManager;

	public DownloadManagerUtil(DownloadManager downloadManager)
	{
		mDownloadManager = downloadManager;
	}

	public long startDownload(String url, Uri destination)
	{
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(destination);
		return mDownloadManager.enqueue(request);
	}

	/**
	 * Returns the download's "status" and "local_filename", or null when there is no such download.
	 */
	public HashMap<String, Object> getCurDownloadInfo(long id)
	{
		HashMap<String, Object> info = null;
		// The query is filtered to this one id, so only the first row is read; an unknown id gives
		// an empty cursor and a null result.
		Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(id));
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				info = new HashMap<String, Object>();
				info.put("status", cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
				String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				// The local URI column stays null until the download has a file; otherwise only
				// the URI's path part is kept, so callers get a plain filesystem path.
				info.put("local_filename", localUri == null ? null : Uri.parse(localUri).getPath());
			}
			cursor.close();
		}
		return info;
	}

	public void removeDownload(long id)
	{
		mDownloadManager.remove(id);
	}
}
