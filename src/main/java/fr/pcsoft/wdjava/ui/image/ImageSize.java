package fr.pcsoft.wdjava.ui.image;

import android.util.TypedValue;

import fr.pcsoft.wdjava.ui.utils.MathUtils;

public final class ImageSize {

	private int width = 0;
	private int height = 0;

	public final int getWidth() {
		return width;
	}

	public final int getScaledHeight() {
		return MathUtils.toPixels(height, TypedValue.COMPLEX_UNIT_SP);
	}

	/**
	 * Getter indicating if the image has defined size
	 * 
	 * @return true if the image size is recognized
	 */
	public final boolean hasSize() {
		return (height > 0 && width > 0);
	}

	/**
	 * setter for image size
	 * 
	 * @param width
	 *            the width to set
	 * @param height
	 *            the height to set
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Reset the values for size
	 */
	public void reset() {
		this.width = 0;
		this.height = 0;
	}

	public final int getHeight() {
		return height;
	}

	public final int getScaledWidth() {
		return MathUtils.toPixels(width, TypedValue.COMPLEX_UNIT_SP);
	}
}
