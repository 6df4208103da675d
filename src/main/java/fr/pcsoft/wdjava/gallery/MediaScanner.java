package fr.pcsoft.wdjava.gallery;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanner implements  MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection mediaConnection;
	private String pendignFilePath;
	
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
		mediaConnection.scanFile(pendignFilePath, null);		
	}
	
	public final void reset() {
		mediaConnection = null;
		pendignFilePath=null;
	}	
  	
	public final void scanFile(final String nPath) {
		pendignFilePath = nPath;
		mediaConnection.connect();
	}
}
