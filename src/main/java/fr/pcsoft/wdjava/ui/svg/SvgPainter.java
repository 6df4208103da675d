/*
 * Renders a parsed SvgDocument onto a Canvas. renderBitmap and renderPicture both size the output
 * with taille, then dessiner sets the canvas, the view box and a uniform scale before walking the
 * tree from the root. Each node's style is merged with the inherited one, and its transform is
 * applied between save and restore. The node is then drawn as text, an image, a container of
 * children or a shape. The canvas, the view box and textState are set during dessiner and read by
 * every helper and by the text visitors, so each render builds its own painter.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Base64;

import java.util.List;

import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Dessin d'un document SVG sur un Canvas : la viewBox (sinon la taille du document) est ajustée à la taille
 * demandée en gardant ses proportions, centrée ; chaque élément est dessiné avec le style hérité de ses parents.
 */
final class SvgPainter
{
	/** Peintures du texte en cours, lues par TextPainter et TextBoundsCollector. */
	static final class TextState
	{
		SvgStyle style;
		final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Set by preparerTexte from the result of peinture; false when there is no fill (or
		 * stroke) to paint for that text piece.
		 */
		boolean fillEnabled;
		boolean strokeEnabled;
	}

	/**
	 * Set in dessiner before any drawing helper runs.
	 */
	Canvas canvas;
	final TextState textState = new TextState();
	private final SvgDocument document;
	/**
	 * System display density, used to convert absolute lengths to pixels and to measure the
	 * document.
	 */
	private final float dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
	/** La viewBox : référence des longueurs en pourcentage. */
	private RectF vue;

	private SvgPainter(SvgDocument document)
	{
		this.document = document;
	}

	/** Le document dessiné en largeur x hauteur pixels (0 : sa propre taille) ; null s'il n'a pas de taille. */
	static Bitmap renderBitmap(SvgDocument document, int largeur, int hauteur)
	{
		// A null size means there is nothing to draw, so no bitmap is allocated.
		SvgPainter peintre = new SvgPainter(document);
		int[] taille = peintre.taille(largeur, hauteur);
		if (taille == null)
		{
			return null;
		}
		// An ARGB_8888 bitmap starts fully transparent, so areas left undrawn stay clear.
		Bitmap bitmap = Bitmap.createBitmap(taille[0], taille[1], Bitmap.Config.ARGB_8888);
		peintre.dessiner(new Canvas(bitmap), taille[0], taille[1]);
		return bitmap;
	}

	static Picture renderPicture(SvgDocument document, int largeur, int hauteur)
	{
		SvgPainter peintre = new SvgPainter(document);
		int[] taille = peintre.taille(largeur, hauteur);
		if (taille == null)
		{
			return null;
		}
		Picture picture = new Picture();
		// beginRecording returns the canvas to draw on, and endRecording must follow before the
		// Picture is returned.
		peintre.dessiner(picture.beginRecording(taille[0], taille[1]), taille[0], taille[1]);
		picture.endRecording();
		return picture;
	}

	/** La taille demandée, sinon celle du document ; null si le document n'a pas de taille ou pas de racine. */
	private int[] taille(int largeur, int hauteur)
	{
		// If either requested side is zero or negative, both are discarded: (300, 0) falls back to
		// the document's own size rather than keeping 300.
		if (largeur <= 0 || hauteur <= 0)
		{
			RectF bornes = document.getBounds(dpi);
			largeur = Math.round(bornes.width());
			hauteur = Math.round(bornes.height());
		}
		// Rounding can still give 0, for example for a document 0.4 pixel wide, and that also
		// returns null.
		return largeur <= 0 || hauteur <= 0 || document.getRoot() == null ? null : new int[] {largeur, hauteur};
	}

	private void dessiner(Canvas canvas, int largeur, int hauteur)
	{
		this.canvas = canvas;
		SvgRoot racine = document.getRoot();
		RectF bornes = document.getBounds(dpi);
		// Without a viewBox, the document's size becomes a view box starting at 0,0.
		vue = racine.getViewBox() != null ? racine.getViewBox() : new RectF(0, 0, bornes.width(), bornes.height());
		// The smaller ratio keeps the proportions: a 100x50 view drawn into 400x400 gives min(4,
		// 8) = 4.
		float echelle = Math.min(largeur / vue.width(), hauteur / vue.height());
		// Centres the scaled view and moves its top-left corner to the origin. With the numbers
		// above and left = top = 0, the x offset is (400 - 400) / 2 = 0 and the y offset is (400 -
		// 200) / 2 = 100.
		canvas.translate((largeur - vue.width() * echelle) / 2 - vue.left * echelle, (hauteur - vue.height() * echelle) / 2 - vue.top * echelle);
		canvas.scale(echelle, echelle);
		dessinerNoeud(racine, SvgStyle.getDefault());
	}

	private void dessinerNoeud(AbstractSvgNode noeud, SvgStyle parent)
	{
		// Defs, gradients (SvgShape), stops and anything that is not a SvgGraphicElement are never
		// drawn directly.
		if (!(noeud instanceof SvgGraphicElement) || noeud instanceof DefsElement || noeud instanceof SvgShape || noeud instanceof StopElement)
		{
			return;
		}
		SvgGraphicElement element = (SvgGraphicElement) noeud;
		SvgStyle style = fusion(parent, element.peekStyle());
		// display none stops the whole subtree, children included.
		if (!style.display)
		{
			return;
		}
		// Restoring to this count after the children keeps an element's transform from reaching
		// its siblings.
		int sauvegarde = canvas.save();
		if (element instanceof Transformable && ((Transformable) element).getTransform() != null)
		{
			canvas.concat(((Transformable) element).getTransform());
		}
		// The order of the tests matters: an element caught by an earlier branch never reaches a
		// later one.
		if (element instanceof GroupElement)
		{
			texte((GroupElement) element, style);
		}
		else if (element instanceof LinkElement)
		{
			image((LinkElement) element, style);
		}
		else if (element instanceof SvgContainer)
		{
			for (AbstractSvgNode enfant : ((SvgContainer) element).getChildren())
			{
				dessinerNoeud(enfant, style);
			}
		}
		else if (element instanceof BaseAttributes && style.visible)
		{
			// Hidden visibility skips only shapes; a container's children are still walked and may
			// be visible themselves.
			forme(chemin((BaseAttributes) element), style);
		}
		canvas.restoreToCount(sauvegarde);
	}

	/** Style d'un élément : celui de son parent, remplacé par ce que l'élément définit ; l'opacité se multiplie. */
	private static SvgStyle fusion(SvgStyle parent, SvgStyle propre)
	{
		// When the element sets nothing, the parent's own object is returned without a copy, so
		// callers must not modify the result.
		if (propre == null || propre.setMask == 0)
		{
			return parent;
		}
		SvgStyle s;
		try
		{
			// The clone leaves the parent's style untouched; if cloning fails, the element's own
			// settings are dropped and the parent's style is used.
			s = (SvgStyle) parent.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return parent;
		}
		if (propre.isSet(SvgStyle.FLAG_FILL_PAINT)) s.fillPaint = propre.fillPaint;
		if (propre.isSet(SvgStyle.FLAG_FILL_OPACITY)) s.fillOpacity = propre.fillOpacity;
		if (propre.isSet(SvgStyle.FLAG_STROKE_PAINT)) s.strokePaint = propre.strokePaint;
		if (propre.isSet(SvgStyle.FLAG_STROKE_OPACITY)) s.strokeOpacity = propre.strokeOpacity;
		if (propre.isSet(SvgStyle.FLAG_STROKE_WIDTH)) s.strokeWidth = propre.strokeWidth;
		if (propre.isSet(SvgStyle.FLAG_STROKE_LINECAP)) s.strokeLinecap = propre.strokeLinecap;
		if (propre.isSet(SvgStyle.FLAG_STROKE_LINEJOIN)) s.strokeLinejoin = propre.strokeLinejoin;
		if (propre.isSet(SvgStyle.FLAG_MITER_LIMIT)) s.miterLimit = propre.miterLimit;
		if (propre.isSet(SvgStyle.FLAG_DASH_ARRAY)) s.dashArray = propre.dashArray;
		if (propre.isSet(SvgStyle.FLAG_DASH_OFFSET)) s.dashOffset = propre.dashOffset;
		// Opacity multiplies down the tree: a parent at 0.5 and an element at 0.4 give 0.2.
		if (propre.isSet(SvgStyle.FLAG_OPACITY)) s.opacity = parent.opacity * propre.opacity;
		if (propre.isSet(SvgStyle.FLAG_FONT_FAMILY)) s.fontFamily = propre.fontFamily;
		if (propre.isSet(SvgStyle.FLAG_FONT_SIZE)) s.fontSize = propre.fontSize;
		if (propre.isSet(SvgStyle.FLAG_FONT_WEIGHT)) s.fontWeight = propre.fontWeight;
		if (propre.isSet(SvgStyle.FLAG_FONT_STYLE)) s.fontStyle = propre.fontStyle;
		if (propre.isSet(SvgStyle.FLAG_TEXT_ANCHOR)) s.textAnchor = propre.textAnchor;
		if (propre.isSet(SvgStyle.FLAG_VISIBILITY)) s.visible = propre.visible;
		// display is not inherited but reset to true unless the element sets it, because an
		// ancestor with display none has already stopped the walk.
		s.display = !propre.isSet(SvgStyle.FLAG_DISPLAY) || propre.display;
		return s;
	}

	/** Longueur en pixels ; un pourcentage est pris de la référence. */
	private float px(SvgLength longueur, float reference)
	{
		// A missing length counts as 0, so an absent coordinate or radius draws at 0.
		if (longueur == null)
		{
			return 0;
		}
		// A percentage uses the reference, which is a view box width or height: 50% of a 200-wide
		// view box is 100.
		return longueur.getUnit() == LengthUnit.percent ? longueur.getValue() * reference / 100 : longueur.toPixels(dpi);
	}

	private Path chemin(BaseAttributes forme)
	{
		Path path = new Path();
		if (forme instanceof PaintAttributes)
		{
			// rect : x2Value porte la hauteur, y2Value la largeur, fyValue rx et fxValue ry
			PaintAttributes r = (PaintAttributes) forme;
			// Percent lengths for the rectangle use the view box width along x and its height
			// along y.
			float x = px(r.x1Value, vue.width()), y = px(r.y1Value, vue.height());
			RectF rectangle = new RectF(x, y, x + px(r.y2Value, vue.width()), y + px(r.x2Value, vue.height()));
			// A missing corner radius takes the value of the other one; with neither set, both are
			// 0 and the corners are square.
			float rx = px(r.fyValue != null ? r.fyValue : r.fxValue, vue.width());
			float ry = px(r.fxValue != null ? r.fxValue : r.fyValue, vue.height());
			// Radii are limited to half of each side so that opposite corners never overlap.
			path.addRoundRect(rectangle, Math.min(rx, rectangle.width() / 2), Math.min(ry, rectangle.height() / 2), Path.Direction.CW);
		}
		else if (forme instanceof PathAttributes)
		{
			if (((PathAttributes) forme).getPath() != null)
			{
				path.set(((PathAttributes) forme).getPath());
			}
		}
		else if (forme instanceof PolyAttributes)
		{
			PolyAttributes p = (PolyAttributes) forme;
			// Points are read in x, y pairs; a trailing odd value is ignored, and the first pair
			// starts the path.
			for (int i = 0; i + 1 < p.points.size(); i += 2)
			{
				if (i == 0)
				{
					path.moveTo(p.points.get(i), p.points.get(i + 1));
				}
				else
				{
					path.lineTo(p.points.get(i), p.points.get(i + 1));
				}
			}
			if (forme instanceof PolygonAttributes)
			{
				// Only a polygon closes back to its first point; a polyline stays open.
				path.close();
			}
		}
		else if (forme instanceof EllipseAttributes)
		{
			EllipseAttributes e = (EllipseAttributes) forme;
			float cx = px(e.cx, vue.width()), cy = px(e.cy, vue.height()), rx = px(e.rx, vue.width()), ry = px(e.ry, vue.height());
			path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		}
		else if (forme instanceof LineAttributes)
		{
			LineAttributes l = (LineAttributes) forme;
			path.moveTo(px(l.x1, vue.width()), px(l.y1, vue.height()));
			path.lineTo(px(l.x2, vue.width()), px(l.y2, vue.height()));
		}
		return path;
	}

	private void forme(Path path, SvgStyle style)
	{
		RectF bornes = new RectF();
		// These bounds are the box that a gradient in bounding-box units is stretched over.
		path.computeBounds(bornes, true);
		Paint paint = new Paint();
		// The fill uses the element's opacity times fill-opacity; the same Paint is then reset and
		// reused for the stroke.
		if (peinture(paint, style.fillPaint, style.opacity * style.fillOpacity, bornes))
		{
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, paint);
		}
		if (peinture(paint, style.strokePaint, style.opacity * style.strokeOpacity, bornes))
		{
			// The stroke is drawn after the fill, so it lies on top.
			trait(paint, style);
			canvas.drawPath(path, paint);
		}
	}

	private void trait(Paint paint, SvgStyle style)
	{
		paint.setStyle(Paint.Style.STROKE);
		// A percentage stroke width is taken of the view box width.
		paint.setStrokeWidth(px(style.strokeWidth, vue.width()));
		paint.setStrokeMiter(style.miterLimit);
		// capMap and joinMap translate the style's enum ordinals into the cases below; any other
		// value falls back to BUTT or MITER.
		switch (StrokeEnumMaps.capMap[style.strokeLinecap.ordinal()])
		{
			case 2:
				paint.setStrokeCap(Paint.Cap.ROUND);
				break;
			case 3:
				paint.setStrokeCap(Paint.Cap.SQUARE);
				break;
			default:
				paint.setStrokeCap(Paint.Cap.BUTT);
		}
		switch (StrokeEnumMaps.joinMap[style.strokeLinejoin.ordinal()])
		{
			case 2:
				paint.setStrokeJoin(Paint.Join.ROUND);
				break;
			case 3:
				paint.setStrokeJoin(Paint.Join.BEVEL);
				break;
			default:
				paint.setStrokeJoin(Paint.Join.MITER);
		}
		if (style.dashArray != null && style.dashArray.length > 0)
		{
			// Une liste impaire se répète pour donner des paires trait, espace
			int n = style.dashArray.length % 2 == 0 ? style.dashArray.length : style.dashArray.length * 2;
			float[] tirets = new float[n];
			for (int i = 0; i < n; i++)
			{
				tirets[i] = px(style.dashArray[i % style.dashArray.length], vue.width());
			}
			paint.setPathEffect(new DashPathEffect(tirets, px(style.dashOffset, vue.width())));
		}
	}

	/** Prépare la peinture (couleur ou dégradé) ; faux s'il n'y a rien à peindre. */
	private boolean peinture(Paint paint, Releasable peinture, float opacite, RectF bornes)
	{
		// reset clears any shader, path effect or colour left over from the Paint's previous use.
		paint.reset();
		paint.setAntiAlias(true);
		// Opacity is clamped to 0..1 before scaling: 0.5 gives 127.5, rounded to 128.
		int alpha = Math.round(255 * Math.max(0, Math.min(1, opacite)));
		if (peinture instanceof NamedHandle)
		{
			// The name is looked up as "#name". If it does not resolve to a gradient, or the
			// gradient gives no shader, the fallback paint written after url(...) is used instead.
			AbstractSvgNode reference = document.getChildByPath("#" + ((NamedHandle) peinture).getName());
			Shader degrade = reference instanceof SvgShape ? degrade((SvgShape) reference, bornes) : null;
			if (degrade != null)
			{
				paint.setShader(degrade);
				paint.setAlpha(alpha);
				return true;
			}
			peinture = ((NamedHandle) peinture).getNext();
		}
		// null and UNSET both mean there is nothing to paint, and the caller then skips that fill
		// or stroke.
		if (peinture instanceof ValueHandle && peinture != Releasable.UNSET)
		{
			// The colour's own alpha bits are dropped and replaced by the computed opacity.
			paint.setColor((alpha << 24) | (((ValueHandle) peinture).getValue() & 0xFFFFFF));
			return true;
		}
		return false;
	}

	/** Dégradé linéaire (SvgGradient) ou radial (PaintElement), dans la boîte de la forme sauf en userSpaceOnUse. */
	private Shader degrade(SvgShape d, RectF bornes)
	{
		List<AbstractSvgNode> arrets = d.getChildren();
		// A gradient with no stops of its own borrows the stops of the element its value names, if
		// that element is also a gradient.
		if (arrets.isEmpty() && d.getValue() != null && document.getChildByPath(d.getValue()) instanceof SvgShape)
		{
			arrets = ((SvgShape) document.getChildByPath(d.getValue())).getChildren();
		}
		if (arrets.isEmpty())
		{
			return null;
		}
		// Android gradients need at least two colours, so a single stop is repeated: one stop at
		// 0.3 gives colours c, c at positions 0.3 and 1.
		int n = Math.max(2, arrets.size());
		int[] couleurs = new int[n];
		float[] positions = new float[n];
		for (int i = 0; i < n; i++)
		{
			StopElement arret = (StopElement) arrets.get(Math.min(i, arrets.size() - 1));
			SvgStyle style = arret.peekStyle() != null ? arret.peekStyle() : SvgStyle.getDefault();
			int rvb = style.stopColor instanceof ValueHandle ? ((ValueHandle) style.stopColor).getValue() : 0;
			// A stop's opacity is used only when set on the stop itself; otherwise it is 1.
			float opacite = style.isSet(SvgStyle.FLAG_OPACITY) ? style.opacity : 1;
			couleurs[i] = (Math.round(255 * opacite) << 24) | (rvb & 0xFFFFFF);
			// Positions are capped at 1 and never go backwards: offsets 0.6 then 0.2 become 0.6
			// and 0.6.
			positions[i] = Math.max(i > 0 ? positions[i - 1] : 0, Math.min(1, i < arrets.size() ? arret.offset : 1));
		}
		Shader.TileMode mode = d.mode == SvgAlignment.reflect ? Shader.TileMode.MIRROR
			: d.mode == SvgAlignment.repeat ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
		// When enabled is false, coordinates are fractions of the box, and the local matrix later
		// stretches them over the shape bounds.
		boolean boite = !d.enabled;
		Shader shader;
		if (d instanceof SvgGradient)
		{
			SvgGradient g = (SvgGradient) d;
			// Missing coordinates default to fractions of the box, as given to coordonnee here.
			shader = new LinearGradient(coordonnee(g.startX, 0, boite, vue.width()), coordonnee(g.startY, 0, boite, vue.height()),
				coordonnee(g.endX, 1, boite, vue.width()), coordonnee(g.endY, 0, boite, vue.height()), couleurs, positions, mode);
		}
		else
		{
			PaintElement r = (PaintElement) d;
			// A radius of zero or less gives no shader, so peinture moves on to the fallback
			// paint.
			float rayon = coordonnee(r.endX, 0.5f, boite, vue.width());
			if (rayon <= 0)
			{
				return null;
			}
			shader = new RadialGradient(coordonnee(r.startX, 0.5f, boite, vue.width()), coordonnee(r.startY, 0.5f, boite, vue.height()),
				rayon, couleurs, positions, mode);
		}
		Matrix locale = new Matrix();
		if (boite)
		{
			// Maps the unit square onto the shape bounds: in a box starting at x=10 with width 40,
			// the fraction 0.5 lands at 30.
			locale.setScale(bornes.width(), bornes.height());
			locale.postTranslate(bornes.left, bornes.top);
		}
		if (d.getTransform() != null)
		{
			// preConcat applies the gradient's own transform first, in gradient space, before the
			// box mapping.
			locale.preConcat(d.getTransform());
		}
		shader.setLocalMatrix(locale);
		return shader;
	}

	/** Coordonnée d'un dégradé : fraction de la boîte (un pourcentage ou un nombre), sinon pixels. */
	private float coordonnee(SvgLength longueur, float defaut, boolean boite, float reference)
	{
		if (longueur == null)
		{
			// A default is a fraction of the box, or of the reference in user space: 0.5 with a
			// reference of 200 gives 100.
			return boite ? defaut : defaut * reference;
		}
		if (boite)
		{
			// In box units a percentage is divided by 100 and a plain number is kept as is, so 50%
			// and 0.5 both give 0.5.
			return longueur.getUnit() == LengthUnit.percent ? longueur.getValue() / 100 : longueur.getValue();
		}
		return px(longueur, reference);
	}

	private void texte(GroupElement texte, SvgStyle style)
	{
		// Only the first value of each position list is used, and the second list on each axis is
		// added to the first.
		float x = premier(texte.fillLayers, vue.width()) + premier(texte.clipLayers, vue.width());
		float y = premier(texte.strokeLayers, vue.height()) + premier(texte.maskLayers, vue.height());
		// For middle or end anchors, a measuring pass first finds how far the text advances.
		// Middle shifts x left by half of that and end by all of it: starting at 100 and ending at
		// 160, middle gives 70 and end gives 40.
		if (style.textAnchor != 0)
		{
			TextBoundsCollector mesure = new TextBoundsCollector(this, x, y);
			parcourir(texte, style, mesure);
			x -= (mesure.getPenX() - x) / (style.textAnchor == 1 ? 2 : 1);
		}
		// The drawing pass starts from the adjusted x.
		parcourir(texte, style, new TextPainter(this, x, y));
	}

	private float premier(List<SvgLength> longueurs, float reference)
	{
		// A missing or empty list gives 0.
		return longueurs == null || longueurs.isEmpty() ? 0 : px(longueurs.get(0), reference);
	}

	/** Passe chaque morceau de texte au visiteur, avec le style de son élément (text ou tspan). */
	private void parcourir(MultiLayerElement element, SvgStyle style, TextVisitor visiteur)
	{
		for (AbstractSvgNode enfant : element.getChildren())
		{
			if (enfant instanceof TextNode)
			{
				// Paints and typeface are rebuilt for every text piece from the merged style of
				// its element.
				preparerTexte(style);
				visiteur.visitText(((TextNode) enfant).getText());
			}
			else if (enfant instanceof ReferenceElement)
			{
				ReferenceElement tspan = (ReferenceElement) enfant;
				// Only the drawing pass moves the pen to a tspan's own position; the measuring
				// pass ignores tspan positions.
				if (visiteur instanceof TextPainter)
				{
					TextPainter peintre = (TextPainter) visiteur;
					// A tspan without a position of its own continues from the pen; its offsets
					// are added in both cases.
					float x = tspan.fillLayers != null ? premier(tspan.fillLayers, vue.width()) : peintre.getPositionX();
					float y = tspan.strokeLayers != null ? premier(tspan.strokeLayers, vue.height()) : peintre.getPositionY();
					peintre.setPosition(x + premier(tspan.clipLayers, vue.width()), y + premier(tspan.maskLayers, vue.height()));
				}
				SvgStyle styleTspan = fusion(style, tspan.peekStyle());
				// A tspan with display none is skipped together with its children.
				if (styleTspan.display)
				{
					parcourir(tspan, styleTspan, visiteur);
				}
			}
		}
	}

	private void preparerTexte(SvgStyle style)
	{
		textState.style = style;
		// Gradients on text use the whole view box as their bounding box.
		RectF bornes = new RectF(vue);
		textState.fillEnabled = peinture(textState.fillPaint, style.fillPaint, style.opacity * style.fillOpacity, bornes);
		textState.strokeEnabled = peinture(textState.strokePaint, style.strokePaint, style.opacity * style.strokeOpacity, bornes);
		if (textState.strokeEnabled)
		{
			trait(textState.strokePaint, style);
		}
		// Any non-zero font style gives ITALIC, and weights from FONT_WEIGHT_BOLD upward give
		// BOLD.
		int styleTypo = (style.fontWeight >= SvgStyle.FONT_WEIGHT_BOLD ? Typeface.BOLD : 0) | (style.fontStyle != 0 ? Typeface.ITALIC : 0);
		// Only the first family is tried; a null name makes Typeface.create use the default
		// family.
		Typeface police = Typeface.create(style.fontFamily != null && !style.fontFamily.isEmpty() ? style.fontFamily.get(0) : null, styleTypo);
		for (Paint paint : new Paint[] {textState.fillPaint, textState.strokePaint})
		{
			// A percentage font size is taken of the view box height.
			paint.setTextSize(px(style.fontSize, vue.height()));
			paint.setTypeface(police);
		}
	}

	/** Élément image : une image data: en base 64, ou un fichier, dans son rectangle (sinon à sa taille). */
	private void image(LinkElement lien, SvgStyle style)
	{
		String href = lien.getHref();
		if (href == null || !style.visible)
		{
			return;
		}
		Bitmap bitmap;
		if (href.startsWith("data:"))
		{
			byte[] octets;
			try
			{
				// Everything after the first comma is read as Base64, and the media type before it
				// is not checked. Base64 that cannot be decoded makes the image be skipped without
				// error.
				octets = Base64.decode(href.substring(href.indexOf(',') + 1), Base64.DEFAULT);
			}
			catch (IllegalArgumentException e)
			{
				return;
			}
			bitmap = BitmapFactory.decodeByteArray(octets, 0, octets.length);
		}
		else
		{
			// Any other href is read as a file path through FileUtils; a file that cannot be
			// decoded gives a null bitmap and nothing is drawn.
			bitmap = BitmapFactory.decodeFile(FileUtils.getFile(href).getPath());
		}
		if (bitmap == null)
		{
			return;
		}
		// x : strokePaint, y : fillPaint, largeur : clipPath, hauteur : maskPaint
		float x = px(lien.strokePaint, vue.width()), y = px(lien.fillPaint, vue.height());
		// A missing width or height falls back to the bitmap's pixel size, and the bitmap is
		// stretched to fill the rectangle.
		float largeur = lien.clipPath != null ? px(lien.clipPath, vue.width()) : bitmap.getWidth();
		float hauteur = lien.maskPaint != null ? px(lien.maskPaint, vue.height()) : bitmap.getHeight();
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// Only the element's opacity applies to an image, not fill-opacity.
		paint.setAlpha(Math.round(255 * style.opacity));
		canvas.drawBitmap(bitmap, null, new RectF(x, y, x + largeur, y + hauteur), paint);
	}
}
