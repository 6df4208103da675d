/*
 * Turns a plain bitmap into a NinePatchDrawable by building a nine-patch chunk with one
 * stretchable band per axis, chosen by the mode given at construction. Mode 2 stretches all but
 * 10-pixel side margins and a central vertical band, mode 1 stretches a central horizontal band
 * over the full height, and mode 3 takes fixed insets from a padding rectangle.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchFactory implements DrawableFactory {
	static private final String strings;
	
	// Serialized nine-patch chunk: two x divs, two y divs and nine colours
	static private ByteBuffer buildNinePatchChunk(final int top, final int left, final int bottom, final int right)
	{
		// 4 header bytes plus 20 four-byte ints fill exactly 84 bytes, in native byte order.
		final ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
		buffer.put((byte) 1);
		buffer.put((byte) 2);
		buffer.put((byte) 2);
		buffer.put((byte) 9);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		// The x divs (left, right) come before the y divs (top, bottom).
		buffer.putInt(left);
		buffer.putInt(right);
		buffer.putInt(top);
		buffer.putInt(bottom);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		buffer.putInt(1);
		return buffer;
	}
	
	private int mode;
	private Rect padding;
	
	public NinePatchFactory(final int mode) {
		this.mode = 2;
		this.padding = null;
		this.mode = mode;
		if (mode == 3) {
			// Mode 3 from this constructor uses zero insets, so the whole bitmap stretches.
			this.padding = new Rect();
		}
	}
	
	public NinePatchFactory(final Rect padding) {
		this.mode = 2;
		this.padding = null;
		this.mode = 3;
		this.padding = padding;
	}
	
	@Override
	public Drawable createDrawable(final Bitmap bitmap) {
		int top = 0;
		final int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int left;
		int right;
		switch (this.mode) {
			default: {
				DebugLog.fail(NinePatchFactory.strings);
			}
			// unknown modes fall back to mode 2
			case 2: {
				// Width 100 stretches x from 10 to 90; widths of 20 or less stretch fully.
				if (width > 20) {
					left = 10;
				} else {
					left = 0;
				}
				if (height > 32) {
					// Height 40 gives top 12 and bottom 28, a central 16-pixel band; heights up to
					// 32 stretch fully.
					top = (height - 16) / 2;
				}
				// From here height holds the bottom div, not a size.
				height = height - top;
				right = width - left;
				break;
			}
			case 1: {
				if (width > 32) {
					// Width 48 gives left 16 and right 32, while top stays 0 and the full height
					// stretches.
					left = (width - 16) / 2;
				} else {
					left = 0;
				}
				right = width - left;
				break;
			}
			case 3: {
				top = this.padding.top;
				height = bitmap.getHeight() - this.padding.bottom;
				left = this.padding.left;
				right = bitmap.getWidth() - this.padding.right;
				break;
			}
		}
		// The empty Rect gives the drawable no content padding.
		return new NinePatchDrawable(AppContext.getInstance().getResources(), bitmap, buildNinePatchChunk(top, left, height, right).array(), new Rect(), null);
	}

	private static String decode(final char[] array)
	{
		for (int length = array.length, index = 0; length > index; index = (index + 1))
			array[index] = (char) (array[index] ^ ("n0~\177\013".charAt(index % 5)));
		return new String(array).intern();
	}

	private static char[] prepareKey(final String str)
	{
		final char[] res = str.toCharArray();
		if (res.length == 1)
			res[0] ^= 0xb;
		return res;
	}
	
	static {
		strings = NinePatchFactory.decode(prepareKey(""));
	}
}
