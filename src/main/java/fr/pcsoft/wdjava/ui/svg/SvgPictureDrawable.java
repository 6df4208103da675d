/*
 * Lets a recorded Picture be used as an Android Drawable, adding nothing to PictureDrawable
 * itself.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public final class SvgPictureDrawable extends PictureDrawable
{

	public SvgPictureDrawable(Picture pPicture)
	{
		super(pPicture);
	}

}
// EOF
