package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Adaptateur transformant un SVG en Drawable utilisable dans une ImageView,
 *  un Button, ou tout composant affichant un Drawable Android classique.
 */
public final class SvgDrawable extends BitmapDrawable {

	/**
	 * Crée un Drawable à partir du SVG.
	 *
	 * @param svgDocument donnée SVG
	 */
	public SvgDrawable(SvgDocument svgDocument, int width, int height) {
		super(AppContext.getInstance().getResources(), SvgPainter.renderBitmap(svgDocument,width,height));
	}

	/**
	 * Libère explicitement le Bitmap associé à ce Drawable.
	 */
	public final void recycleBitmap() {
		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
