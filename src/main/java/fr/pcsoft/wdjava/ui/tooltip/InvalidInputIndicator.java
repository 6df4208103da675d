/*
 * Shows a small error icon beside or inside a field, and can open a tooltip popup holding a
 * message. The constructor registers this object as a listener on the field and creates an
 * ImageView that is not yet attached. showIcon must then cut an icon from a shared icon sheet
 * before setTooltipText or updatePosition runs, because computePosition scales by that icon's
 * drawable. setTooltipText places the view in the field's ChampContainer parent. Moves, resizes
 * and hiding of the field arrive through the listener callbacks, which post their work to the
 * handler.
 */
package fr.pcsoft.wdjava.ui.tooltip;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.R;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;
import fr.pcsoft.wdjava.ui.bitmap.ScaledBitmapDrawable2;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;
import fr.pcsoft.wdjava.ui.champs.ChampContainer;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.saisie.InputChamp;
import fr.pcsoft.wdjava.ui.utils.MathUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public class InvalidInputIndicator implements ChampListener {

	/**
	 * Default code 21 is INSIDE_BOTTOM_RIGHT, which falls in the inside branch of computePosition.
	 */
	private int position = 21;
	private static final int DEFAULT_ICON_SIZE = 24;
	private ScaledBitmapDrawable2 iconDrawable;
	private static final int ICON_OFFSET_PX = MathUtils.INDICATOR_MARGIN;

	/**
	 * Edge length in pixels of one icon cell, set by setIconIndex; it stays zero until then.
	 */
	private int iconSizePx;
	private ImageView iconView;
	private View anchorView;
	private String tooltipText;
	private ChampBase owner;
	private TooltipPopup popup;
	/**
	 * The icon sheet is decoded once and shared by every instance; only the synchronized
	 * loadIconBitmap sets it.
	 */
	private static Bitmap ICON_BITMAP;

	private static final String LOG_TAG = xorDecode(toXorChars(""));

	// Reverses the rotating XOR applied to obfuscated string constants.
	private static String xorDecode(char[] p_pString) {
		int iSize = p_pString.length;
		for (int iPos = 0; iSize > iPos; iPos++) {
			char iChar = p_pString[iPos];
			{
				int iMod = iPos % 5;
				iChar = (char) (iChar ^
					(iMod == 0 ?
					'@' :
					iMod == 1 ?
					'#' :
					iMod == 2 ?
					'7' :
					iMod == 3 ?
					'{' :
					'`'));
			}
			p_pString[iPos] = iChar;
		}
		return new String(p_pString).intern();
	}

	private static char[] toXorChars(String p_sString) {
		char[] res = p_sString.toCharArray();
		if (res.length == 1) {
			res[0] ^= 96;
		}
		return res;
	}

	/**
	 * Placement codes read by computePosition's switch. A code with no case there, such as 22 or
	 * 23, leaves the icon at 0,0.
	 */
	public static final int ABOVE_LEFT = 1;
	public static final int ABOVE_CENTER = 17;
	public static final int ABOVE_RIGHT = 6;
	public static final int BELOW_LEFT = 5;
	public static final int BELOW_CENTER = 18;
	public static final int BELOW_RIGHT = 10;
	public static final int LEFT_TOP = 2;
	public static final int LEFT_CENTER = 3;
	public static final int LEFT_BOTTOM = 4;
	public static final int RIGHT_TOP = 7;
	public static final int RIGHT_CENTER = 8;
	public static final int RIGHT_BOTTOM = 9;
	public static final int INSIDE_DEFAULT = 0;
	public static final int INSIDE_TOP_LEFT = 11;
	public static final int INSIDE_LEFT = 12;
	public static final int INSIDE_BOTTOM_LEFT = 13;
	public static final int INSIDE_TOP = 14;
	public static final int INSIDE_CENTER = 15;
	public static final int INSIDE_BOTTOM = 16;
	public static final int INSIDE_TOP_RIGHT = 19;
	public static final int INSIDE_RIGHT = 20;
	public static final int INSIDE_BOTTOM_RIGHT = 21;
	public static final int INSIDE_BOTTOM_LEFT_PLACEHOLDER = 22;
	public static final int INSIDE_BOTTOM_RIGHT_PLACEHOLDER = 23;

	/**
	 * Returns coordinates in the anchor's parent space, since they are built from getX and getY.
	 * For example, ABOVE_CENTER with anchor x 100, width 200 and size 24 gives x = 100 + 100 - 12
	 * = 188, and y = anchor y - 24 - margin.
	 */
	private Point computePosition() {
		Point res = new Point();
		int[] arrBuf = new int[2];
		anchorView.getLocationOnScreen(arrBuf);
		int anchorX = (int) anchorView.getX();
		int anchorY = (int) anchorView.getY();
		// The drawable's scale is applied, so iconDrawable must already be set by showIcon or
		// setIconIndex.
		int size = (int) (iconSizePx * iconDrawable.getScale());
		switch (position) {
			case ABOVE_LEFT:
				res.set(anchorX, -size + anchorY - ICON_OFFSET_PX);
				break;
			case ABOVE_RIGHT:
				res.set(anchorX + anchorView.getWidth() - size, -size + anchorY - ICON_OFFSET_PX);
				break;
			case ABOVE_CENTER:
				res.set(anchorX + anchorView.getWidth() / 2 - size / 2, -size + anchorY - ICON_OFFSET_PX);
				break;
			case BELOW_LEFT:
				res.set(anchorX, anchorY + anchorView.getHeight() + ICON_OFFSET_PX);
				break;
			case BELOW_RIGHT:
				res.set(anchorX + anchorView.getWidth() - size, anchorY +
					anchorView.getHeight() + ICON_OFFSET_PX);
				break;
			case BELOW_CENTER:
				res.set(anchorX + anchorView.getWidth() / 2 - size / 2, anchorY +
					anchorView.getHeight() + ICON_OFFSET_PX);
				break;
			case LEFT_TOP:
				res.set(anchorX - size - ICON_OFFSET_PX, anchorY);
				break;
			case LEFT_CENTER:
				// Centres on the main component inside the container, not on the whole container,
				// using its offset plus half its height.
				res.set(anchorX - size - ICON_OFFSET_PX, (int) (anchorY + owner.getCompPrincipal().getY() + owner.getCompPrincipal().getHeight() / 2 - size / 2));
				break;
			case LEFT_BOTTOM:
				// The BOTTOM variants align the icon's bottom edge with the anchor's bottom edge.
				res.set(anchorX - size - ICON_OFFSET_PX, anchorY - size + anchorView.getHeight());
				break;
			case RIGHT_TOP:
				res.set(anchorX + anchorView.getWidth() + ICON_OFFSET_PX, anchorY);
				break;
			case RIGHT_CENTER:
				res.set(anchorX + anchorView.getWidth() + ICON_OFFSET_PX, (int) (anchorY + owner.getCompPrincipal().getY() + owner.getCompPrincipal().getHeight() / 2 - size / 2));
				break;
			case RIGHT_BOTTOM:
				res.set(anchorX + anchorView.getWidth() + ICON_OFFSET_PX, anchorY - size + anchorView.getHeight());
				break;
			case INSIDE_TOP_LEFT:
			case INSIDE_LEFT:
			case INSIDE_BOTTOM_LEFT:
			case INSIDE_TOP:
			case INSIDE_CENTER:
			case INSIDE_BOTTOM:
			case INSIDE_TOP_RIGHT:
			case INSIDE_RIGHT:
			case INSIDE_BOTTOM_RIGHT:
			case INSIDE_DEFAULT: {
				// Input fields are tried before combos; any other field type uses the generic
				// right-edge placement.
				InputChamp champSaisie = owner.checkType(InputChamp.class);
				WDCombo combo = owner.checkType(WDCombo.class);
				if (champSaisie != null) {
					int buttonW = 0;
					int y = (int) (anchorY + owner.getCompPrincipal().getY() + ICON_OFFSET_PX);
					View compPrincipal = champSaisie.getCompPrincipal();
					Drawable pActionButtonDrawable = champSaisie.getActionButtonDrawable();
					// The action button's width is subtracted so the icon lands to the left of the
					// button.
					if (pActionButtonDrawable != null) {
						Rect bounds = pActionButtonDrawable.getBounds();
						buttonW = bounds.right - bounds.left;
					}
					// A single-line field centres the icon vertically; a multi-line field keeps it
					// at the top of the main component plus the margin.
					if (!champSaisie.isChampSaisieMultiLigne()) {
						y = (int) (anchorY + compPrincipal.getHeight() / 2 + compPrincipal.getY() - size / 2);
					}
					res.set(anchorX + (int) compPrincipal.getX() + compPrincipal.getWidth() - size - buttonW - ICON_OFFSET_PX, y);
				}
				else if (combo != null) {
					View compPrincipal = combo.getCompPrincipal();
					// In a combo the icon sits to the left of the drop-down button's fixed width
					// and is centred vertically.
					res.set(anchorX + (int) compPrincipal.getX() + compPrincipal
						.getWidth() - size - WDCombo.DROPDOWN_BUTTON_WIDTH - ICON_OFFSET_PX, (int) (anchorY + compPrincipal
							.getHeight() / 2 + compPrincipal.getY() - size / 2));
				}
				else {
					res.set(anchorX + anchorView.getWidth() - size - ICON_OFFSET_PX, anchorY +
						anchorView.getHeight() / 2 - size / 2 + ICON_OFFSET_PX);
				}
			}
				break;

		}
		return res;
	}

	// The icon sheet is a grid of square icons; select the cell matching the index.
	public void setIconIndex(int iconImageIndex, int iconSize) {
		// iconView is used here only to reach resources, so this must not run after release.
		Bitmap bitmap = loadIconBitmap(iconView.getResources());
		{
			// The density divided by 160 turns the requested size into pixels of the sheet; for
			// example, 24 at density 320 gives 48.
			iconSizePx = (int) (iconSize * (bitmap
				.getDensity() / 160.0f));
			int size = iconSizePx;
			// Columns are the sheet width divided by the cell size. For example, with 192 pixels
			// and cell 48 there are 4 columns, so index 5 becomes column 1, row 1, and the clamped
			// rect is 48,48 to 96,96.
			int x = bitmap.getWidth() / size;
			int col = iconImageIndex % x;
			int row = iconImageIndex / x;
			iconDrawable = new ScaledBitmapDrawable2(bitmap);
			iconDrawable.setClampedRect(col * size, row * size, (col + 1) * size, (row + 1) * size);
			// The bounds are one cell, so the wrap-content view is sized to a single icon.
			iconDrawable.setBounds(0, 0, iconSizePx, iconSizePx);
		}
	}

	public void updatePosition() {
		Point res = computePosition();
		iconView.setLayoutParams(new ChampLayoutParams(res.x, res.y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// An open popup is rebuilt at the icon's new place by a posted task; a closed popup stays
		// closed.
		if (popup != null && popup.isShowing()) {
			ThreadUtils.getHandler().post(new TooltipRefreshTask(this));
		}
	}

	public InvalidInputIndicator(ChampBase champ) {
		owner = champ;
		// The field's container view is the reference for every computed position and for showing
		// the popup.
		anchorView = owner.getCompConteneur();
		iconView = new ImageView(anchorView.getContext());
		// Registering routes the field's position, size and visibility changes to the callbacks
		// below.
		owner.addChampListener(this);
	}

	public final void setPosition(int tp) {
		position = tp;
	}

	final void showPopup() {
		// The previous popup is dismissed so this indicator never leaves two popups open.
		if (popup != null) {
			popup.dismiss();
		}
		Context context = iconView.getContext();
		popup = new TooltipPopup(context, TooltipOrientation.HORIZONTAL, true);
		// Night mode
		boolean nightMode = (context.getResources().getConfiguration().uiMode
			& Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
		popup.setBackgroundColor(nightMode ? Color.DKGRAY : Color.GRAY);
		popup.setBorderColor(nightMode ? Color.GRAY : Color.DKGRAY);
		popup.setContent(context, new TooltipContent(0, tooltipText, null), 16, -1);
		int[] coords = new int[2];
		// Builds the icon's rectangle in window coordinates, which the popup receives along with
		// half the icon width.
		iconView.getLocationInWindow(coords);
		WDGraphicObjects.Rect rect = new WDGraphicObjects.Rect(coords[0], coords[1], coords[0] + iconView
			.getWidth(), coords[1] + iconView.getHeight());
		popup.show(anchorView, rect, (iconView.getWidth() / 2), -1, true);
	}

	public void setTooltipText(String tooltip) {
		tooltipText = tooltip;
		Point pos = computePosition();
		// A listener is attached only for non-null text; null text leaves any earlier listener in
		// place.
		if (tooltipText != null) {
			attachTouchListener();
		}
		iconView.setLayoutParams(new ChampLayoutParams(pos.x, pos.y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The view is added only once; later calls just update its layout params and visibility.
		if (iconView.getParent() == null) {
			ViewGroup parent = (ViewGroup) owner.getCompConteneur().getParent();
			DebugLog.checkInstanceOf(parent, ChampContainer.class, LOG_TAG);
			// Outside a ChampContainer the view is never added, after the debug check reports the
			// type.
			if (parent instanceof ChampContainer) {
				((ChampContainer) parent).addView(iconView);
			}
		}
		iconView.setVisibility(View.VISIBLE);
	}

	public static synchronized Bitmap loadIconBitmap(Resources resources) {
		if (ICON_BITMAP == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();

			// Without scaling the sheet keeps its native pixels, so its density matches the cell
			// size worked out in setIconIndex.
			options.inScaled = false;
			ICON_BITMAP = BitmapFactory
				.decodeResource(resources, R.drawable.wm_planche_picto_saisie_invalide, options);
		}
		return ICON_BITMAP;
	}

	public boolean isInsidePosition() {
		// Only the eight codes listed count as inside; every other code returns false.
		switch (position) {
			case INSIDE_TOP_LEFT:
			case INSIDE_LEFT:
			case INSIDE_BOTTOM_LEFT:
			case INSIDE_TOP:
			case INSIDE_CENTER:
			case INSIDE_BOTTOM:
			case INSIDE_TOP_RIGHT:
			case INSIDE_RIGHT:
				return true;
			default:
				return false;
		}
	}

	public void attachTouchListener() {
		iconView.setOnTouchListener(new TooltipTouchListener(this));
	}

	@Override
	public void onModification(ChampComponent p_rpChampComponent) {
	}

	@Override
	public boolean onPreferredSizeChanged(ChampComponent p_rpChampComponent, int arg1, int arg2) {

		return false;
	}

	@Override
	public void onPositionChanged(ChampComponent p_rpChampComponent, int arg1, int arg2, int arg3) {
		// The update is posted, so it runs later on the handler's thread instead of inside this
		// callback.
		ThreadUtils.getHandler().post(new PositionChangedTask(this));

	}

	@Override
	public void onSizeChanged(ChampComponent p_rpChampComponent, int arg1, int arg2, int arg3) {
		ThreadUtils.getHandler().post(new SizeChangedTask(this));
	}

	@Override
	public void onVisibilityChanged(ChampComponent p_rpChampComponent, boolean visible) {
		// Only hiding is handled; the icon is not shown again when the field becomes visible.
		if (!visible) {
			hide();
		}
	}

	public final void showIcon(int index) {
		// The index is 1-based here, so index 1 selects the sheet's first cell, 0.
		setIconIndex(index - 1, DEFAULT_ICON_SIZE);
		iconView.setImageDrawable(iconDrawable);
	}

	/**
	 * The popup reference is kept; the next showPopup dismisses it again harmlessly before
	 * building a new one.
	 */
	public void hide() {
		iconView.setVisibility(View.GONE);
		if (popup != null) {
			popup.dismiss();
		}
	}

	public void release() {
		// The null check lets release run twice. Afterwards, methods that use iconView or
		// anchorView throw NullPointerException.
		if (iconView != null) {
			hide();
			iconView = null;
		}
		iconDrawable = null;
		anchorView = null;
	}

}
