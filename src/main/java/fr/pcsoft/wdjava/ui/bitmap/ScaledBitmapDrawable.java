/*
 * Draws a bitmap inside its bounds using a scale mode and a nine-position alignment unpacked from
 * a long. The centre, fill, tile and align modes rely on BitmapDrawable's own gravity and tile
 * settings. The proportional modes compute a destination rectangle, and draw maps the whole bitmap
 * onto it through a canvas matrix. refreshLayout chooses the path whenever the parameters change,
 * and onBoundsChange reruns it only when a destination rectangle is in use, since only that path
 * depends on the bounds.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.image.BitFlags;

/**
 * Bitmap drawable supportant cadrage et alignement.<br>
 * 
 */
@SuppressWarnings("deprecation")
public class ScaledBitmapDrawable extends BitmapDrawable
{
	/**
	 * Paramètres d'affichage.<br>
	 */
	private byte scaleType = 78;
	/**
	 * Position on a 3x3 grid: alignment / 3 gives the row (top, middle, bottom) and alignment % 3
	 * gives the column (left, centre, right), so 5 means right, vertically centred. Values outside
	 * 0 to 8 match no case in applyAlignment or layoutDestination.
	 */
	private byte alignment = 4;
	/**
	 * Surface de l'image source à transférer
	 */
	private RectF sourceRect = null;
	/**
	 * Surface de l'image à l'affichage
	 */
	private RectF destRect = null;


	/**
	 * @param bitmap
	 */
	public ScaledBitmapDrawable(final Bitmap bitmap)
	{
		// Passing the application resources lets BitmapDrawable size the bitmap for the display
		// density, which sets the intrinsic size used by the scaling code.
		super(AppContext.getInstance().getResources(),bitmap);
	}
	
	public ScaledBitmapDrawable(final Bitmap bitmap,final long pEncodedParams)
	{
		this(bitmap);
		// Bounds are still empty here, so a proportional mode first gets a zero-sized destination;
		// onBoundsChange recomputes it once real bounds arrive, because destRect is then non-null.
		setEncodedParams(pEncodedParams);
	}	
	
	/**
	 * Décode les paramètres d'affichage.<br>
	 * 
	 * @param pEncodedParams paramètres encodés d'affichage.<br>
	 *     
	 */
	public void setEncodedParams(final long pEncodedParams)
	{
		scaleType=BitFlags.extractByte(pEncodedParams, BitFlags.BYTE_SHIFT_24);
		alignment=BitFlags.extractByte(pEncodedParams, BitFlags.BYTE_SHIFT_16);
		// Both fields must be set before this call, because the layout reads scaleType and
		// alignment together.
		refreshLayout();
	}
	/**
	 * @see android.graphics.drawable.Drawable#onBoundsChange(android.graphics.Rect)
	 */
	@Override
	protected void onBoundsChange(final Rect pBounds)
	{
		super.onBoundsChange(pBounds);
		// Gravity-based modes leave destRect null and are laid out by BitmapDrawable itself, so
		// only the rectangle modes need recomputing here.
		if (destRect != null)
		{
			refreshLayout();
		}
	}

	/**
	 * Place l'image au centre et sans aucune modification de taille.<br>
	 *
	 */
	private void applyCenter()
	{
		setGravity(Gravity.CENTER);
	}

	private void applyFill()
	{
		setGravity(Gravity.FILL);
	}

	private void applyRepeatTile()
	{
		setGravity(Gravity.FILL);
		// Setting a tile mode makes BitmapDrawable fill the bounds with a repeating shader instead
		// of drawing the bitmap once.
		setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
	}
	
	private void applyAlignment()
	{
		switch (alignment)
		{
		case 0:
			setGravity(Gravity.TOP | Gravity.LEFT);
			break;
		case 1:
			setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			break;
		case 2:
			setGravity(Gravity.TOP | Gravity.RIGHT);
			break;
		case 3:
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;
		case 4:
			setGravity(Gravity.CENTER);
			break;
		case 5:
			setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		case 6:
			setGravity(Gravity.BOTTOM | Gravity.LEFT);
			break;
		case 7:
			setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			break;
		case 8:
			setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			break;
		}
	}

	/**
	 * Calcul le rectangle destination.<br>
	 * 
	 */
	private void layoutDestination()
	{
		if (destRect == null)
		{
			destRect=new RectF();
			// Top-left gravity makes super.draw place the bitmap unscaled at the corner of the
			// bounds, matching the source rectangle that draw maps onto destRect.
			setGravity(Gravity.TOP | Gravity.LEFT);
		}
		final int lSrcWidth = getIntrinsicWidth();
		final int lSrcHeight = getIntrinsicHeight();
		final Rect bounds = getBounds();
		double ls;

		// 7 et 8 : l'image couvre la zone ; sinon elle y est contenue (9 et 10 : sans agrandissement)
		switch (scaleType)
		{
			case 7:
			case 8:

				// Example: a 200x100 bitmap in 100x100 bounds gives ratios 0.5 and 1.0; covering
				// takes 1.0 (200x100, overflowing the width), containing takes 0.5 (100x50). For
				// modes 9 and 10 in 400x400 bounds, min(2, 4) = 2 is capped to 1, so the size
				// stays 200x100.
				ls = Math.max((double) bounds.width() / lSrcWidth,(double) bounds.height() / lSrcHeight);
				break;
			default:

				ls = Math.min((double) bounds.width() / lSrcWidth,(double) bounds.height() / lSrcHeight);
				if (scaleType == 9 || scaleType == 10)
				{
					ls = Math.min(ls,1D);
				}
				break;

		}
		// Truncated to whole pixels.
		final int lDestWidth = (int) (lSrcWidth * ls);
		final int lDestHeight = (int) (lSrcHeight * ls);

		// An image larger than the bounds gives negative offsets, so it is cropped on the side
		// opposite the alignment. Example: 200x100 covering 100x100 with alignment 4 gives left
		// (100 - 200) / 2 = -50, top 0.
		switch (alignment)
		{
		case 0:
			destRect.left=destRect.top=0;
			break;
		case 1:
			destRect.left=(bounds.width() - lDestWidth) / 2;
			destRect.top=0;
			break;
		case 2:
			destRect.left=bounds.width() - lDestWidth;
			destRect.top=0;
			break;
		case 3:
			destRect.left=0;
			destRect.top=(bounds.height() - lDestHeight) / 2;
			break;
		case 4:
			destRect.left=(bounds.width() - lDestWidth) / 2;
			destRect.top=(bounds.height() - lDestHeight) / 2;
			break;
		case 5:
			destRect.left=bounds.width() - lDestWidth;
			destRect.top=(bounds.height() - lDestHeight) / 2;
			break;
		case 6:
			destRect.left=0;
			destRect.top=bounds.height() - lDestHeight;
			break;
		case 7:
			destRect.left=(bounds.width() - lDestWidth) / 2;
			destRect.top=bounds.height() - lDestHeight;
			break;
		case 8:
			destRect.left=bounds.width() - lDestWidth;
			destRect.top=bounds.height() - lDestHeight;
			break;
		}
		destRect.right=destRect.left + lDestWidth;
		destRect.bottom=destRect.top + lDestHeight;
	}
	/**
	 * Refresh layout.<br>
	 * 
	 */
	private void refreshLayout()
	{
		// Le rectangle et la mosaïque d'un cadrage précédent ne valent plus.
		destRect=null;
		setTileModeXY(null,null);
		// Modes 5, 7 and 9 use the stored alignment, while 8, 10 and 72 force centring. Unlisted
		// values change nothing more, so the gravity set earlier stays in effect.
		switch (scaleType)
		{
		case 5:
		case 7:
		case 9:
			layoutDestination();
			break;
		case 67:
			applyCenter();
			break;
		case 69:
			applyFill();
			break;
		case 72:
			// Overwrites the stored alignment, so it stays centred until setEncodedParams runs
			// again.
			alignment=4;
			layoutDestination();
			break;
		case 77:
			applyRepeatTile();
			break;
		case 78:
			applyAlignment();
			break;
		case 8:
		case 10:
			alignment=4;
			layoutDestination();
			break;			
		}
	}

	/**
	 * @see android.graphics.drawable.BitmapDrawable#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(final Canvas pCanvas)
	{
		boolean restore=false;
		if (destRect != null)
		{
			// The matrix scales the full intrinsic bitmap into destRect; save and restore keep the
			// transform from affecting later drawing on the same canvas.
			final Matrix matrix = new Matrix();
			matrix.setRectToRect(getSourceRect(),destRect,Matrix.ScaleToFit.FILL);
			pCanvas.save();
			pCanvas.concat(matrix);
			restore=true;
		}

		super.draw(pCanvas);
		if (restore)
		{
			pCanvas.restore();
		}
	}

	/**
	 * Retourne le rectangle source.<br>
	 * 
	 * @return Surface source
	 */
	private final RectF getSourceRect()
	{
		if (sourceRect == null)
		{
			// Built on first use and then reused for every later draw.
			sourceRect=new RectF(0,0,getIntrinsicWidth(),getIntrinsicHeight());
		}
		return sourceRect;
	}
}
// EOF
