/*
 * Loads a logo bitmap chosen by screen density and language from the app resources. It accepts the
 * bitmap only when the resource CRC matches an expected constant, and keeps it in a static cache
 * along with its generation id. createLogoView wraps that bitmap in a LogoImageView. ensureVisible
 * runs the last child of a window's root view through eight checks, adds a fresh logo view when a
 * check fails, and retries from the start once. The generation id ties the two together: a child
 * passes as the logo only if its bitmap carries the cached id.
 */
package fr.pcsoft.wdjava.watermark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.utils.MathUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Locale;

public class LogoWatermark extends Watermark {
	/**
	 * Built at class load; index 1 starts the resource name, 2 is added for one density range, 0
	 * and 4 are the language suffixes, and 3 is the resource type passed to getIdentifier.
	 */
	private final static String[] STRINGS = {decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")), decryptChars(toXorChars(""))};
	/**
	 * Stays null until a bitmap passes the CRC check, so a failed load is tried again on the next
	 * call.
	 */
	private static Bitmap cachedBitmap = null;
	/**
	 * Generation id of cachedBitmap, 0 until a bitmap is loaded; ensureVisible compares the
	 * displayed bitmap against it.
	 */
	private static int cachedGenerationId = 0;
	
	private static final Bitmap loadLogoBitmap() {
		if (cachedBitmap == null) {
			Context context = AppContext.getInstance().getContext();
			Resources r = context.getResources();
			
			// Choisir le nom du logo en fonction de la langue
			boolean english = !ResourceLoader.getCurrentLocale().equals(Locale.FRENCH);
			// Choisir le nom du logo en fonction de la densité en dpi
			
			String dname = STRINGS[1];
			long lCrc = 0;

			int density = MathUtils.getDensityDpi();
			// The density ranges are below 240, 240 to 319, 320 to 479, and above 480; exactly 480
			// fails all four tests and takes the else constants. Only the 240 to 319 range adds a
			// suffix to the name.
			if (density < 240) {
				dname += "";
				lCrc = english ?3256406270L:273914679L;
			} else if (density < 320) {
				dname += STRINGS[2];
				lCrc = english ?2158975343L:2340642511L;
			} else if (density < 480) {
				dname += "";
				lCrc = english ?2527977594L:2295325880L;
			} else if (density > 480) {
				dname += "";
				lCrc = english ?1351741358L:3458119263L;
			} else {
				dname += "";
				lCrc = english ?913337440L:275649582L;
			}
			
			// English covers every locale that is not equal to Locale.FRENCH; since equals also
			// compares the country, a fr_FR locale also counts as English here.
			String name = dname + (english ?STRINGS[0]:STRINGS[4]);
			// getIdentifier returns 0 when no resource has that name and type, and then nothing is
			// loaded.
			int res = r.getIdentifier(name, STRINGS[3], context.getPackageName());
			
			if (res > 0) {
				long crc = ResourceManager.getCrc(res);
				
				// Decodes only when the resource CRC equals the constant picked above for this
				// density and language.
				if (crc == lCrc) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inScaled false keeps the stored pixel size; setDensity below then tags the
					// bitmap with the screen density.
					options.inScaled = false;
					cachedBitmap = BitmapFactory.decodeResource(r, res, options);
					
					if (cachedBitmap != null) {
						cachedBitmap.setDensity(density);
						cachedGenerationId = cachedBitmap.getGenerationId();
					}
				}
			}
		}
		
		return cachedBitmap;
	}
	
	/**
	 * Expects the window's main component to be a ViewGroup whose last child is the logo.
	 */
	public final static void ensureVisible(WDFenetre container) {
		ViewGroup root = (ViewGroup) container.getCompPrincipal();
		int childIdx = root.getChildCount() - 1;
		View child = root.getChildAt(childIdx);
		
		boolean success = true;
        boolean noRetry = false;
        
        int step = 1;
        
        boolean positive = true;
        boolean off = false;
        Drawable dv = null;
        int w = 0;
        int h = 0;
        Rect hit;

		// Runs steps 1 to 8 in order. positive tells whether the current step passed, and success
		// tells whether checking may go on.
		while(success)
		{
			switch (step) {
			case 1:
				// Step 1: a last child exists.
				positive = child != null;
				success = positive;
				break;
			case 2:
				// On ne verifie pas la positon
				positive = child instanceof ImageView;
				success = positive;
				break;
			case 3:
				// Step 3: that child is visible.
				positive = child.getVisibility() == View.VISIBLE;
				success = positive;
				break;
			case 4:
				// Step 4: it has a drawable, whose intrinsic size becomes the expected bounds for
				// step 6.
				dv = ((ImageView) child).getDrawable();
				success = false;
				if (dv != null) {
					success = true;
				}
				if(dv != null) {
					w = dv.getIntrinsicWidth();
					h = dv.getIntrinsicHeight();
				}
				positive = success;
				break;
			case 5:
				// Verifier que l'image affichee est celle du logo
				positive = false;
				// A bitmap that did not come from cachedBitmap has a different generation id and
				// fails this step.
				if(dv != null && (dv instanceof BitmapDrawable)) {
					Bitmap bm = ((BitmapDrawable) dv).getBitmap();
					if (bm.getGenerationId() == cachedGenerationId) {
						positive = true;
					}
				}
				success = positive;
				break;
			case 6:
				// On recalcule la position et la dimension si necessaire
	            hit = new Rect();
	        	child.getHitRect(hit);
	        	// The view is off when its hit rect is not exactly (0, 0, w, h); for a 100x40
	        	// drawable, a child whose left edge is at 10 is off.
	        	off = hit.left != 0 || hit.top != 0 || hit.right != w || hit.bottom != h;
	        	success = !off;
	        	if(off) {
	        		// on considere que c'est le bouton on le repositionne
	        		// s'il est ouvert on le reinitialise, s'il est ferme on le
	        		// repositionne
	        		positive = !container.estOuverteEtAffichee();
	        		// The layout is always reset. The step passes only while the window is not yet
	        		// open and displayed; otherwise a new logo is added and a retry follows.
	        		child.layout(0, 0, w, h);
	        		success = positive;
	        	}
	        	break;
			case 7:
	    		// Step 7 always passes and leaves positive as step 6 set it.
	    		success = true;
				break;
			case 8:
				{
					// Le logo ne doit pas etre le premier champ de la fenetre
		            ChampBase ch = container.getPremierChamp();
		        	// Passes when the window has no first field, or when that field's view is not
		        	// this child.
		        	positive = ch == null || ch.getCompPrincipal() != child;
		        	success = positive;
				}
				break;
			default:
				break;
			}
			
			// Etape en echec : on ajoute un nouveau logo
			if(!positive)
	        {
	        	// A failed step adds a new logo view as the last child of root and, if one was
	        	// made, marks the step as passed; child then refers to the new view for the rest
	        	// of the walk.
	        	child = createLogoView(container);
	            if(child != null)
	            {
	                root.addView(child);
	                positive = true;
	            }
	        }
	        step++;
	        // Un seul nouvel essai depuis le debut
	        if(!success && !noRetry)
	        {
	        	// On the first failure the walk restarts: step 0 hits the default case, then step
	        	// 1 runs on the current child. noRetry blocks a second restart, so the next
	        	// failure ends the loop.
	        	step = 0;
	            success = true;
	            noRetry = true;
	        }
			
	        // Past step 8 every check has run, and the loop exits with success true.
	        if(step > 8)
	            break;
		}

		// success is false here only after a failure in the retried walk.
		if (!success) {
			throw new WatermarkException();
		}
    }
	
	/**
	 * Returns null when no bitmap passes the checks; otherwise the view is sized to the bitmap's
	 * pixel width and height.
	 */
	public final static View createLogoView(WDFenetre container) {
		ImageView img = new LogoImageView(container.getActivite());
		
		Bitmap bm = loadLogoBitmap();
		if(bm != null) {
			Resources resources = AppContext.getInstance().getResources();
			
			// Wraps cachedBitmap, the same object as bm, so the generation id matches the one
			// ensureVisible looks for.
			Drawable d = new BitmapDrawable(resources,cachedBitmap);

			img.setImageDrawable(d);
			ViewUtils.setSize(img, bm.getWidth(), bm.getHeight());
		} else {			
			img = null;
		}

		return img;
	}

	/**
	 * Same per-index XOR scheme as the SMS classes, with this class's own masks.
	 */
	private static String decryptChars(char[] cc) {
		int length = cc.length;
		for (int i = 0; length > i; ++i) {
			char xormask = (char) (59);
			switch (i % 5) {
			case 0:
				xormask = (char) (114);
				break;
			case 1:
				xormask = (char) (61);
				break;
			case 2:
				xormask = (char) (73);
				break;
			case 3:
				xormask = (char) (94);
				break;
			case 4:
				// no change
				break;
			}
			cc[i] = (char) (cc[i] ^ xormask);
		}
		return new String(cc).intern();
	}

	private static char[] toXorChars(String str) {
		char[] cc = str.toCharArray();
		if (cc.length == 1) {
			cc[0] = (char) (59 ^ cc[0]);
		}
		return cc;
	}
}
