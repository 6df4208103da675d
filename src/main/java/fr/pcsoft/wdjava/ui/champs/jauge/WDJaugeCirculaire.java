/*
 * Holds every drawing parameter of the dial in package fields that CircularGaugeView reads.
 * Setters store their values and call majVue. The value changes at once, clamped by borner, with
 * no transition. Image paths are kept alongside drawables, and those drawables are reset to null
 * whenever the paths change.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.FontStyle;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

/**
 * Champ jauge circulaire : un cadran gradué de startAngle à endAngle (degrés, 0 à droite, sens des aiguilles) sur
 * lequel une aiguille montre la valeur ; en mode zones, un arc coloré croît jusqu'à la valeur. Fond, bordure et
 * centre peuvent être des images (SVG comprises).
 */
public class WDJaugeCirculaire extends ChampJauge
{
	static final int borderWidth = MathUtils.normalStroke;

	/** Graduations longues (1), courtes (2), libellés des valeurs (0x10000). */
	int options = 1 | 2 | 0x10000;
	/**
	 * Degrees: from 135 to 405 the dial spans 270 degrees, leaving the gap at the bottom.
	 */
	double startAngle = 135;
	double endAngle = 405;
	double centerXRatio = 0.5;
	double centerYRatio = 0.5;
	double radiusRatio = 0.95;
	double centerSizeRatio = 0.08;
	double needleLengthRatio = 0.8;
	double needleTailRatio = 0.15;
	double zoneThicknessRatio = 0;
	int needleWidth = MathUtils.toPixels(6, TypedValue.COMPLEX_UNIT_DIP);
	int needleShape = 1;
	boolean zoneMode = false;
	int borderColor = Color.GRAY;
	/**
	 * Full ARGB colours, unlike the WLangage 0xBBGGRR colours used by setters in other fields.
	 */
	int needleColor = 0xFFD0312D;
	int tickColor = Color.BLACK;
	int minorTickColor = Color.GRAY;
	int centerColor = Color.DKGRAY;
	int zoneColor = 0xFF2E9E3A;
	/**
	 * Null when setModeZones received fewer than two colours.
	 */
	DegradeZones zoneGradient = null;
	String backgroundImagePath = "";
	String borderImagePath = "";
	String centerImagePath = "";
	Drawable backgroundDrawable;
	Drawable borderDrawable;
	Drawable centerDrawable;
	Cadre frame = null;
	/** Police (PROP_FONT) et couleur (PROP_TEXT_COLOR) des libellés. */
	final Style styleAttributes = new FontStyle(new StaticFont("", 10, 0), new ColorValue(Color.BLACK), null);
	private CircularGaugeView vue;

	/** Dégradé des zones : la couleur à un pourcentage de la plage, entre des couleurs ARGB réparties également. */
	static final class DegradeZones
	{
		private final int[] couleurs;

		DegradeZones(int... couleurs)
		{
			this.couleurs = couleurs;
		}

		int getColor(int pourcentage)
		{
			// The percentage is clamped to 0..100 and mapped onto the colour segments: with 3
			// colours, 75 gives position 1.5, so i is 1 and f is 0.5, halfway between the second
			// and third colours.
			float position = Math.max(0, Math.min(100, pourcentage)) / 100f * (couleurs.length - 1);
			// Capping i at length-2 keeps i+1 in range at 100 %: with 3 colours, position 2 gives
			// i 1 and f 1, which is exactly the last colour.
			int i = Math.min(couleurs.length - 2, (int) position);
			float f = position - i;
			int a = couleurs[i], b = couleurs[i + 1];
			// Each ARGB channel, alpha included, is interpolated linearly and rounded.
			return Color.argb(Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * f),
				Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * f),
				Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * f),
				Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f));
		}
	}

	/** Mode zones (un arc coloré jusqu'à la valeur, du dégradé des couleurs ARGB données s'il y en a) ou aiguille. */
	public void setModeZones(boolean zones, int... degrade)
	{
		zoneMode = zones;
		// One colour or none gives no gradient, because interpolation needs two end points; this
		// also guarantees getColor at least two colours.
		zoneGradient = degrade.length >= 2 ? new DegradeZones(degrade) : null;
		majVue();
	}

	public void setImages(String fond, String bordure, String centre)
	{
		backgroundImagePath = fond;
		borderImagePath = bordure;
		centerImagePath = centre;
		// Drawables are cleared so none that belongs to the old paths stays attached.
		backgroundDrawable = null;
		borderDrawable = null;
		centerDrawable = null;
		majVue();
	}

	/** La nouvelle valeur ; le cadran se redessine (sans transition). */
	@Override
	public void setProgressValue(int valeur, int duree, int unite)
	{
		// No transition: duree and unite are not read.
		currentValue = borner(valeur);
		majVue();
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		// A rebuilt view releases the previous one first.
		if (vue != null)
		{
			vue.release();
		}
		vue = new CircularGaugeView(this, contexte);
		return vue;
	}

	@Override
	protected void appliquer()
	{
		super.appliquer();
		// Requires vue, so creerVueAndroid must have run before appliquer.
		vue.invalidate();
	}
}
