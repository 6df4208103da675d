/*
 * Shows one page of a PDF by rendering it with PdfRenderer into a bitmap that draw scales to the
 * bounds. Bytes and raw resources are copied into a cache temp file by openStream, openPath checks
 * the header and opens a read-only descriptor, and the constructor renders page 0. renderPage
 * swaps in another page's bitmap, and release closes the renderer and recycles the bitmap; page
 * calls need the renderer, so they must come before release. Renderer creation and page rendering
 * share one static lock across all instances.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.TypedValue;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfPageDrawable extends Drawable {
	static private final String[] strings;

	// Serializes renderer creation and page rendering
	static private final Object LOCK;
	private PdfRenderer renderer;
	private Bitmap bitmap;
	/**
	 * -1 until a page has rendered.
	 */
	private int pageIndex;
	private Paint paint;
	
	static public PdfPageDrawable openPath(String path) {
		try {
			FileInputStream inputStream = null;
			File file = FileUtils.getFile(path);
			try {
				inputStream = new FileInputStream(file);
				byte[] header = new byte[4];
				// Only a fully read header that is not the "%PDF" signature is rejected
				if (inputStream.read(header) == header.length
						&& (header[0] != 37 || header[1] != 80 || header[2] != 68 || header[3] != 70)) {
					return null;
				}
			} finally {
				// The probe stream is closed before the descriptor is opened, also when the header
				// is rejected.
				StreamUtils.closeQuietly(inputStream);
			}
			ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			PdfPageDrawable pdfPageDrawable = null;
			if (descriptor != null) {
				pdfPageDrawable = new PdfPageDrawable(descriptor);
			}
			return pdfPageDrawable;
		} catch (IOException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	
	public final Bitmap getBitmap() {
		return this.bitmap;
	}
	
	public final boolean renderPage(int index) {
		// Out-of-range or already shown pages return false without work; the page index starts at
		// -1, so the constructor's page 0 always passes this test.
		if (index >= 0 && index < this.getPageCount() && this.pageIndex != index) {
			if (this.bitmap != null) {
				// The old bitmap is freed first, so if openPage yields null nothing is drawn and
				// the page index stays unchanged.
				this.bitmap.recycle();
				this.bitmap = null;
			}
			synchronized (LOCK) {
				PdfRenderer.Page openPage = this.renderer.openPage(index);
				if (openPage != null) {
					// Page sizes are in points and are converted to pixels for the bitmap.
					this.bitmap = Bitmap.createBitmap(MathUtils.toPixels(openPage.getWidth(), TypedValue.COMPLEX_UNIT_PT), MathUtils.toPixels(openPage.getHeight(), TypedValue.COMPLEX_UNIT_PT), Bitmap.Config.ARGB_8888);
					openPage.render(this.bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					// Closed inside the lock, since a renderer keeps only one page open at a time.
					openPage.close();
					this.pageIndex = index;
					this.invalidateSelf();
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.getPaint().setColorFilter(colorFilter);
		this.invalidateSelf();
	}
	
	static public PdfPageDrawable openStream(InputStream inputStream) {
		try {
			// The stream is copied to a real file because PdfRenderer needs a seekable descriptor.
			File tempCacheFile = FileUtils.createTempFile(PdfPageDrawable.strings[1], PdfPageDrawable.strings[0], AppContext.getInstance().getCacheDir());
			if (tempCacheFile != null && tempCacheFile.exists()) {
				StreamUtils.copyToFile(inputStream, tempCacheFile);
				return openPath(tempCacheFile.getPath());
			}
		} catch (IOException e) {
			DebugLog.logException(e);
		}
		return null;
	}
	
	@Override
	public void setAlpha(int alpha) {
		Paint paint = this.getPaint();
		// Only a real change triggers a redraw.
		if (alpha != paint.getAlpha()) {
			paint.setAlpha(alpha);
			this.invalidateSelf();
		}
	}
	
	public final void release() {
		// getPaint recreates the paint lazily if the drawable is drawn again.
		this.paint = null;
		if (this.renderer != null) {
			this.renderer.close();
			this.renderer = null;
		}
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}
	
	public final int getPageIndex() {
		return this.pageIndex;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (this.bitmap == null) {
			return;
		}
		// The whole page bitmap is scaled into the bounds, with the paint's alpha and colour
		// filter.
		canvas.drawBitmap(this.bitmap, null, this.getBounds(), this.getPaint());
	}
	
	private PdfPageDrawable(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
		this.pageIndex = -1;
		this.bitmap = null;
		synchronized (LOCK) {
			this.renderer = new PdfRenderer(parcelFileDescriptor);
		}
		// Sa première page tant qu'on ne lui en demande pas une autre
		this.renderPage(0);
	}
	
	static public PdfPageDrawable openResource(int resourceId) {
		try {
			return openStream(ResourceManager.openRawStream(resourceId));
		} catch (IOException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	
	@Override
	public int getIntrinsicWidth() {
		// The rendered page's pixel size, or -1 before any page exists.
		return this.bitmap != null ? this.bitmap.getWidth() : -1;
	}
	
	@Override
	public int getIntrinsicHeight() {
		return this.bitmap != null ? this.bitmap.getHeight() : -1;
	}
	
	@Override
	public int getOpacity() {
		// Translucent also covers the state before any page is rendered.
		if (this.bitmap == null || this.bitmap.hasAlpha() || (this.paint != null && this.paint.getAlpha() < 255)) {
			return PixelFormat.TRANSLUCENT;
		}
		return PixelFormat.OPAQUE;
	}
	
	public final int getPageCount() {
		return this.renderer.getPageCount();
	}
	
	private Paint getPaint() {
		if (this.paint == null) {
			this.paint = new Paint();
		}
		return this.paint;
	}
	
	static public PdfPageDrawable openBytes(byte[] bytes) {
		return openStream(new ByteArrayInputStream(bytes));
	}

	private static String decode(final char[] array)
	{
		for (int length = array.length, index = 0; length > index; index = (index + 1))
			array[index] = (char) (array[index] ^ ("\016\031J<]".charAt(index % 5)));
		return new String(array).intern();
	}

	private static char[] prepareKey(final String str)
	{
		final char[] res = str.toCharArray();
		if (res.length == 1)
			res[0] ^= 0x5d;
		return res;
	}
	
	static {
		strings = new String[]{decode(prepareKey("")), decode(prepareKey(""))};
		LOCK = new Object();
	}
}
