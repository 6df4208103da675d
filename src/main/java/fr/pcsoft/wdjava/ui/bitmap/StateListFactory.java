/*
 * Cuts a horizontal strip bitmap into stateCount equal-width frames and registers them in a
 * StateListDrawable under button states. Each frame is wrapped by the inner factory when one is
 * given, otherwise by a plain BitmapDrawable, so factories can be stacked, for example to get
 * nine-patch frames.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public class StateListFactory implements DrawableFactory {
	static private final String strings;
	private int stateCount;
	private DrawableFactory innerFactory;
	
	public StateListFactory(final int stateCount, final DrawableFactory innerFactory) {
		this(stateCount);
		this.innerFactory = innerFactory;
	}
	
	public StateListFactory(final int stateCount) {
		this.stateCount = 5;
		this.innerFactory = null;
		this.stateCount = stateCount;
	}

	private static String decode(final char[] array)
	{
		for (int length = array.length, index = 0; length > index; index = (index + 1))
			array[index] = (char) (array[index] ^ (",`\f\\%".charAt(index % 5)));
		return new String(array).intern();
	}

	private static char[] prepareKey(final String str)
	{
		final char[] res = str.toCharArray();
		if (res.length == 1)
			res[0] ^= '%';
		return res;
	}

	@Override
	public Drawable createDrawable(final Bitmap bitmap)
	{
		final StateListDrawable stateList = new StateListDrawable();
		// The count is checked before it divides the width.
		DebugLog.assertAtLeast(stateCount, 1L, strings);
		// Integer division drops leftover pixels: a 203-pixel strip with 4 states gives 50-pixel
		// frames and ignores the last 3 columns.
		final int frameWidth = bitmap.getWidth() / stateCount;
		final Resources resources = AppContext.getInstance().getResources();
		// The bitmap holds one frame per state side by side: normal, pressed, disabled, focused
		for (int index = 0; index < stateCount; index++)
		{
			final Bitmap frameBitmap = Bitmap.createBitmap(bitmap, index * frameWidth, 0, frameWidth, bitmap.getHeight());
			Drawable frameDrawable;
			if (innerFactory != null)
				frameDrawable = innerFactory.createDrawable(frameBitmap);
			else
				frameDrawable = new BitmapDrawable(resources, frameBitmap);
			// Only indices 0 to 3 map to a state set. Since the first matching entry wins, a
			// pressed and focused enabled view fails entry 0 and takes the pressed frame, and any
			// disabled view takes frame 2.
			switch (index)
			{
				case 0:
					stateList.addState(new int[] { -android.R.attr.state_pressed, -android.R.attr.state_focused, android.R.attr.state_enabled }, frameDrawable);
					break;
				case 1:
					stateList.addState(new int[] { android.R.attr.state_pressed ,android.R.attr.state_enabled }, frameDrawable);
					break;
				case 2:
					stateList.addState(new int[] { -android.R.attr.state_enabled }, frameDrawable);
					break;
				case 3:
					stateList.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, frameDrawable);
			}
		}
		return stateList;
	}
	
	static {
		strings = decode(prepareKey(""));
	}
}
