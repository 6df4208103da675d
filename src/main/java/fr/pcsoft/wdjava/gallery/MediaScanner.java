/*
 * Indexes one file through a MediaScannerConnection: scanFile stores the path and connects, the
 * connect callback starts the scan, and completion disconnects and clears both fields. After reset
 * the instance cannot be reused.
 */
package fr.pcsoft.wdjava.gallery;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanner implements  MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection mediaConnection;
	private String pendingFilePath;
	
	public MediaScanner(Context context) {
		mediaConnection = new MediaScannerConnection(context,this);
	}	

	@Override
	public void onScanCompleted(String path, Uri uri) {
		mediaConnection.disconnect();
		reset();
	}

	@Override
	public void onMediaScannerConnected() {
		mediaConnection.scanFile(pendingFilePath, null);		
	}
	
	public final void reset() {
		mediaConnection = null;
		pendingFilePath=null;
	}	
  	
	public final void scanFile(final String path) {
		// The path must be stored before connect, because onMediaScannerConnected reads it.
		pendingFilePath = path;
		mediaConnection.connect();
	}
}
