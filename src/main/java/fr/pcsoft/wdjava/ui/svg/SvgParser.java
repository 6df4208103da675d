/*
 * Builds an SvgDocument from an XML stream through SAX callbacks. startElement creates the node
 * for a known element, attaches it under the node on top of pile, applies its attributes and
 * pushes it; endElement pops it. characters turns text inside text elements into TextNodes. One
 * depth counter skips the whole subtree of unknown elements and of title and desc, and also tells
 * when the metadata text is complete. The package-visible static helpers read colours, numbers,
 * lengths, transforms and path data, and throw SvgParseException on bad input.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import fr.pcsoft.wdjava.ui.dessin.peintre.StrokeCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.StrokeJoin;

/**
 * Lecture d'un document SVG (SAX) : chaque élément reconnu devient un nœud attaché à son parent
 * (SvgDocument.attach), chaque attribut est appliqué au nœud (apply…Property) ou à son style ; title et desc
 * donnent le titre et la description du document. Un élément non reconnu est ignoré avec ses enfants.
 */
final class SvgParser extends DefaultHandler
{
	/**
	 * Group 1 is the function name and group 2 the raw argument text inside the parentheses.
	 */
	private static final Pattern TRANSFORMATION = Pattern.compile("([a-zA-Z]+)\\s*\\(([^)]*)\\)");

	private SvgDocument document;
	/**
	 * Starts with the document so that top-level elements attach to it; each recognised element is
	 * pushed in startElement and popped in the matching endElement.
	 */
	private final ArrayDeque<SvgNode> pile = new ArrayDeque<>();
	/** Profondeur dans un élément ignoré (ou dans title, desc). */
	private int profondeurIgnoree;
	/**
	 * Non-null only while the text of a title or desc is being collected.
	 */
	private StringBuilder texteMeta;
	private String baliseMeta;

	SvgDocument parse(InputStream flux, int options) throws SvgParseException
	{
		document = new SvgDocument();
		pile.push(document);
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(flux), this);
		}
		catch (SvgParseException e)
		{
			// On failure the partial document is detached before the exception is passed on.
			document.detach();
			throw e;
		}
		catch (SAXException | IOException | ParserConfigurationException e)
		{
			document.detach();
			// Other errors are wrapped in SvgParseException, and a null message becomes the text
			// "null".
			throw new SvgParseException(String.valueOf(e.getMessage()));
		}
		// A stream without any svg element, for example one holding only a title, is rejected even
		// though it was well formed.
		if (document.getRoot() == null)
		{
			throw new SvgParseException("Aucun élément svg");
		}
		return document;
	}

	/**
	 * Drops the references this handler holds; a document returned earlier is left as it is.
	 */
	void release()
	{
		pile.clear();
		document = null;
	}

	/** Pas de DTD externe : rien n'est chargé hors du document. */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
	{
		// Every external entity or DTD resolves to empty input, so nothing outside the stream is
		// read.
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributs) throws SAXException
	{
		// Inside a skipped subtree only the depth is counted, so the matching endElement can find
		// its way out.
		if (profondeurIgnoree > 0)
		{
			profondeurIgnoree++;
			return;
		}
		// Namespace prefixes are dropped, so svg:rect is read as rect.
		String nom = sansPrefixe(qName);
		if (nom.equals("title") || nom.equals("desc"))
		{
			baliseMeta = nom;
			texteMeta = new StringBuilder();
			// Depth 1 marks the title or desc element itself, and its text is collected only at
			// that depth.
			profondeurIgnoree = 1;
			return;
		}
		SvgGraphicElement element = creerElement(nom);
		if (element == null)
		{
			profondeurIgnoree = 1;
			return;
		}
		// Attached under the current top of the stack, and pushed only after its attributes so
		// that its own children attach to it.
		document.attach(pile.peek(), element);
		for (int i = 0; i < attributs.getLength(); i++)
		{
			String valeur = attributs.getValue(i).trim();
			// inherit is skipped, which leaves the property unset so the parent's value applies
			// when drawing.
			if (!valeur.equals("inherit"))
			{
				appliquer(element, propriete(sansPrefixe(attributs.getQName(i))), valeur);
			}
		}
		pile.push(element);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (profondeurIgnoree > 0)
		{
			// Returning to depth 0 ends the skipped element, and only a title or desc has
			// collected text to store. Elements nested inside raise the depth, and their text is
			// not kept.
			if (--profondeurIgnoree == 0 && texteMeta != null)
			{
				String texte = texteMeta.toString().trim();
				if (baliseMeta.equals("title"))
				{
					document.setTitle(texte);
				}
				else
				{
					document.setDescription(texte);
				}
				texteMeta = null;
			}
			return;
		}
		// Pops only elements that were pushed, since skipped ones returned above.
		pile.pop();
	}

	@Override
	public void characters(char[] caracteres, int debut, int longueur) throws SAXException
	{
		if (profondeurIgnoree > 0)
		{
			// Text from deeper children of a title or desc is not collected.
			if (profondeurIgnoree == 1 && texteMeta != null)
			{
				texteMeta.append(caracteres, debut, longueur);
			}
			return;
		}
		// Character data is kept only inside a MultiLayerElement; anywhere else it is dropped.
		if (!(pile.peek() instanceof MultiLayerElement))
		{
			return;
		}
		MultiLayerElement parent = (MultiLayerElement) pile.peek();
		// Each run of whitespace collapses to one space, so a line break plus indentation between
		// two words becomes a single space.
		String texte = new String(caracteres, debut, longueur).replaceAll("\\s+", " ");
		// SAX may split one run of text over several calls, so text that follows a TextNode is
		// appended to that node instead of making a new one.
		if (parent.getLastChild() instanceof TextNode)
		{
			((TextNode) parent.getLastChild()).appendText(texte);
		}
		else if (!texte.trim().isEmpty())
		{
			// Text that is only whitespace starts no node. A leading space is removed only for the
			// first child, so the text starts flush while a space after a tspan is kept.
			TextNode noeud = new TextNode(parent.getChildCount() == 0 ? texte.replaceFirst("^ ", "") : texte);
			parent.addChild(noeud);
			noeud.setParent(parent);
			// The text node is linked to the GroupElement of its text, either the parent itself or
			// the shape of the enclosing element.
			noeud.setShape(parent instanceof GroupElement ? (GroupElement) parent : ((StyledShapeNode) parent).getShape());
		}
	}

	private static SvgGraphicElement creerElement(String nom)
	{
		SvgElementType type;
		try
		{
			// Element names are case sensitive; a name with no constant becomes UNSUPPORTED.
			type = SvgElementType.valueOf(nom);
		}
		catch (IllegalArgumentException e)
		{
			type = SvgElementType.UNSUPPORTED;
		}
		// Any code not listed returns null, and startElement then skips the element together with
		// its subtree.
		switch (SvgOrdinalMaps.elementTypes[type.ordinal()])
		{
			case 1:
				return new SvgRoot();
			case 2:
			case 3:
				return new TransformElementImpl();
			case 4:
				return new DefsElement();
			case 5:
				return new PathAttributes();
			case 6:
				return new PaintAttributes();
			case 7:
			case 8:
				return new EllipseAttributes();
			case 9:
				return new LineAttributes();
			case 10:
				return new PolyAttributes();
			case 11:
				return new PolygonAttributes();
			case 12:
				return new GroupElement();
			case 13:
				return new ReferenceElement();
			case 14:
				return new SvgGradient();
			case 15:
				return new PaintElement();
			case 16:
				return new StopElement();
			case 17:
				return new LinkElement();
			default:
				return null;
		}
	}

	private static StyleProperty propriete(String nom)
	{
		try
		{
			// class maps to claxx; other names have '-' replaced by '_', so stroke-width becomes
			// stroke_width.
			return nom.equals("class") ? StyleProperty.claxx : StyleProperty.valueOf(nom.replace('-', '_'));
		}
		catch (IllegalArgumentException e)
		{
			return StyleProperty.UNSUPPORTED;
		}
	}

	private void appliquer(SvgGraphicElement element, StyleProperty propriete, String valeur) throws SvgParseException
	{
		int indice = SvgOrdinalMaps.properties[propriete.ordinal()];
		// Indices 2 to 23, except 13 and 14, are stored in the element's style; every other index
		// is applied to the element itself.
		if (indice >= 2 && indice <= 23 && indice != 13 && indice != 14)
		{
			appliquerStyle(element.getStyle(), indice, valeur);
			return;
		}
		switch (indice)
		{
			case 1:
				element.setId(valeur);
				// The root's id also becomes the document's id.
				if (element == document.getRoot())
				{
					document.setId(valeur);
				}
				break;
			case 24:
				// Declarations are split on ';' and at their first ':', then go through the same
				// dispatch, so fill:red is handled like a fill attribute. Entries with no name or
				// with the value inherit are skipped.
				for (String declaration : valeur.split(";"))
				{
					int i = declaration.indexOf(':');
					if (i > 0 && !declaration.substring(i + 1).trim().equals("inherit"))
					{
						appliquer(element, propriete(declaration.substring(0, i).trim()), declaration.substring(i + 1).trim());
					}
				}
				break;
			case 25:
			case 26:
				// Elements that cannot hold a transform ignore it without error.
				if (element instanceof Transformable)
				{
					((Transformable) element).setTransform(transformation(valeur));
				}
				break;
			case 27:
				// Each number in the list is passed on its own, in order, so x and y values arrive
				// alternately.
				Lecteur points = new Lecteur(valeur);
				while (points.reste())
				{
					element.applyFloatProperty(propriete, points.nombre());
				}
				break;
			case 28:
			case 31:
			case 32:
			case 52:
				element.applyStringProperty(propriete, valeur);
				break;
			case 29:
				// A trailing % becomes a fraction: 50% gives 0.5, the same as 0.5.
				element.applyFloatProperty(propriete, valeur.endsWith("%") ? nombre(valeur.substring(0, valeur.length() - 1)) / 100 : nombre(valeur));
				break;
			case 30:
				element.applyFloatProperty(propriete, nombre(valeur));
				break;
			case 50:
				Lecteur boite = new Lecteur(valeur);
				float x = boite.nombre();
				float y = boite.nombre();
				// viewBox lists x, y, width and height, and right and bottom are found by
				// addition: 10 10 100 50 gives (10, 10, 110, 60).
				element.applyRectProperty(propriete, new RectF(x, y, x + boite.nombre(), y + boite.nombre()));
				break;
			case 51:
				element.applyPathProperty(propriete, chemin(valeur));
				break;
			default:
				// Indices 33 to 49 are lengths.
				if (indice >= 33 && indice <= 49)
				{
					// Le texte prend une liste de positions, les autres éléments une seule
					for (SvgLength longueur : element instanceof MultiLayerElement ? longueurs(valeur) : List.of(longueur(valeur)))
					{
						// Each length is passed on its own, in list order.
						element.applyLengthProperty(propriete, longueur);
					}
				}
				// color, font, class et les attributs inconnus ne sont pas lus
		}
	}

	/** Propriétés de présentation, rangées dans le style de l'élément. */
	private static void appliquerStyle(SvgStyle style, int indice, String valeur) throws SvgParseException
	{
		switch (indice)
		{
			case 2:
				style.setFillPaint(peinture(valeur));
				break;
			case 3:
				style.setFillOpacity(nombre(valeur));
				break;
			case 4:
				style.setStrokePaint(peinture(valeur));
				break;
			case 5:
				style.setStrokeOpacity(nombre(valeur));
				break;
			case 6:
				style.setStrokeWidth(longueur(valeur));
				break;
			case 7:
				style.setStrokeLinecap(valeur.equals("round") ? StrokeCap.ROUNDED : valeur.equals("square") ? StrokeCap.SQUARE : StrokeCap.BUTT);
				break;
			case 8:
				style.setStrokeLinejoin(valeur.equals("round") ? StrokeJoin.ROUND : valeur.equals("bevel") ? StrokeJoin.BEVEL : StrokeJoin.MITER);
				break;
			case 9:
				style.setMiterLimit(nombre(valeur));
				break;
			case 10:
				// none clears the dash array; otherwise every entry is read as a length with its
				// unit.
				style.setDashArray(valeur.equals("none") ? null : longueurs(valeur).toArray(new SvgLength[0]));
				break;
			case 11:
				style.setDashOffset(longueur(valeur));
				break;
			case 12:
			case 23:
				style.setOpacity(nombre(valeur));
				break;
			case 15:
				List<String> familles = new LinkedList<>();
				for (String famille : valeur.split(","))
				{
					// Quotes around each family are removed, so "My Font" becomes My Font.
					familles.add(famille.trim().replaceAll("^['\"]|['\"]$", ""));
				}
				style.setFontFamily(familles);
				break;
			case 16:
				style.setFontSize(longueur(valeur));
				break;
			case 17:
				style.setFontStyle(valeur.equals("italic") ? 1 : valeur.equals("oblique") ? 2 : 0);
				break;
			case 18:
				// A numeric weight is kept as is (700 is compared with FONT_WEIGHT_BOLD when
				// drawing); other keywords fall back to normal.
				style.setFontWeight(valeur.equals("bold") ? SvgStyle.FONT_WEIGHT_BOLD
					: valeur.matches("\\d+") ? Integer.parseInt(valeur) : SvgStyle.FONT_WEIGHT_NORMAL);
				break;
			case 19:
				style.setTextAnchor(valeur.equals("middle") ? 1 : valeur.equals("end") ? 2 : 0);
				break;
			case 20:
				style.setDisplay(!valeur.equals("none"));
				break;
			case 21:
				// Any value other than visible, such as hidden or collapse, hides the element.
				style.setVisible(valeur.equals("visible"));
				break;
			case 22:
				style.setStopColor(peinture(valeur));
				break;
			default:
				break;
		}
	}

	/** none : pas de peinture ; url(#id) [repli] : un dégradé du document ; sinon une couleur RVB. */
	static Releasable peinture(String valeur) throws SvgParseException
	{
		// none and transparent both give null, which draws nothing.
		if (valeur.equals("none") || valeur.equals("transparent"))
		{
			return null;
		}
		if (valeur.startsWith("url("))
		{
			int fin = valeur.indexOf(')');
			if (fin < 0)
			{
				throw new SvgParseException("Référence de peinture invalide : " + valeur);
			}
			// The leading '#' is removed, and anything after ')' is read as a fallback paint:
			// url(#g) red falls back to red.
			String reference = valeur.substring(4, fin).trim();
			String repli = valeur.substring(fin + 1).trim();
			return new NamedHandle(reference.startsWith("#") ? reference.substring(1) : reference, repli.isEmpty() ? null : peinture(repli));
		}
		// Only the RGB part is kept, so any alpha in a named colour or in #aarrggbb is dropped.
		return ValueHandle.of(couleur(valeur) & 0xFFFFFF);
	}

	/** #rgb, #rrggbb, rgb(r, g, b) (entiers ou pourcentages), ou un nom de couleur. */
	static int couleur(String valeur) throws SvgParseException
	{
		try
		{
			if (valeur.matches("#[0-9a-fA-F]{3}"))
			{
				int c = Integer.parseInt(valeur.substring(1), 16);
				// Each short digit is doubled: #f80 gives ff8800.
				return ((c >> 8) & 0xF) * 0x110000 + ((c >> 4) & 0xF) * 0x1100 + (c & 0xF) * 0x11;
			}
			if (valeur.startsWith("rgb("))
			{
				String[] composantes = valeur.substring(4, valeur.indexOf(')')).split(",");
				int c = 0;
				for (String composante : composantes)
				{
					composante = composante.trim();
					// Percentages are scaled by 2.55 and each component is clamped to 0..255:
					// rgb(100%, 50%, 0) gives ff, 128 (from 127.5), 00.
					float v = composante.endsWith("%") ? Float.parseFloat(composante.substring(0, composante.length() - 1)) * 2.55f : Float.parseFloat(composante);
					c = (c << 8) | Math.max(0, Math.min(255, Math.round(v)));
				}
				return c;
			}
			return Color.parseColor(valeur);
		}
		catch (RuntimeException e)
		{
			// Any runtime failure, including an unknown name or a missing ')', becomes an
			// SvgParseException.
			throw new SvgParseException("Couleur invalide : " + valeur);
		}
	}

	static float nombre(String valeur) throws SvgParseException
	{
		try
		{
			return Float.parseFloat(valeur.trim());
		}
		catch (NumberFormatException e)
		{
			throw new SvgParseException("Nombre invalide : " + valeur);
		}
	}

	/** Un nombre suivi de son unité (aucune : px ; % : percent). */
	static SvgLength longueur(String valeur) throws SvgParseException
	{
		valeur = valeur.trim();
		int fin = valeur.length();
		// Trailing letters and % form the unit: 12.5mm gives 12.5 in mm, 50% gives percent, and 10
		// gives px.
		while (fin > 0 && (Character.isLetter(valeur.charAt(fin - 1)) || valeur.charAt(fin - 1) == '%'))
		{
			fin--;
		}
		String unite = valeur.substring(fin);
		try
		{
			return new SvgLength(nombre(valeur.substring(0, fin)),
				unite.isEmpty() ? LengthUnit.px : unite.equals("%") ? LengthUnit.percent : LengthUnit.valueOf(unite));
		}
		catch (IllegalArgumentException e)
		{
			// Unit names are case sensitive, so PX is rejected here.
			throw new SvgParseException("Unité inconnue : " + valeur);
		}
	}

	private static List<SvgLength> longueurs(String valeur) throws SvgParseException
	{
		List<SvgLength> liste = new ArrayList<>();
		// Entries are split on runs of whitespace or commas; a blank string gives one empty entry,
		// which then fails in nombre.
		for (String morceau : valeur.trim().split("[\\s,]+"))
		{
			liste.add(longueur(morceau));
		}
		return liste;
	}

	/** Liste de transformations, appliquées de gauche à droite au repère. */
	static Matrix transformation(String valeur) throws SvgParseException
	{
		Matrix matrice = new Matrix();
		Matcher m = TRANSFORMATION.matcher(valeur);
		while (m.find())
		{
			Lecteur lecteur = new Lecteur(m.group(2));
			float[] a = new float[6];
			int n = 0;
			// At most six arguments are read, and missing ones stay 0, so translate(5) moves by 5,
			// 0.
			while (lecteur.reste() && n < a.length)
			{
				a[n++] = lecteur.nombre();
			}
			Matrix t = new Matrix();
			switch (m.group(1))
			{
				case "matrix":
					// SVG matrix(a b c d e f) lists the matrix by columns while setValues takes
					// rows, hence the reordering.
					t.setValues(new float[] {a[0], a[2], a[4], a[1], a[3], a[5], 0, 0, 1});
					break;
				case "translate":
					t.setTranslate(a[0], a[1]);
					break;
				case "scale":
					// With a single argument, scale applies the same factor to both axes.
					t.setScale(a[0], n > 1 ? a[1] : a[0]);
					break;
				case "rotate":
					t.setRotate(a[0], a[1], a[2]);
					break;
				case "skewX":
					t.setSkew((float) Math.tan(Math.toRadians(a[0])), 0);
					break;
				case "skewY":
					t.setSkew(0, (float) Math.tan(Math.toRadians(a[0])));
					break;
				default:
					throw new SvgParseException("Transformation inconnue : " + m.group(1));
			}
			// preConcat makes later functions act first on points, so translate(10,0) scale(2)
			// maps x=1 to 12.
			matrice.preConcat(t);
		}
		return matrice;
	}

	/** Données d'un chemin (commandes M, L, H, V, C, S, Q, T, A, Z, absolues ou relatives). */
	static Path chemin(String donnees) throws SvgParseException
	{
		Path path = new Path();
		Lecteur l = new Lecteur(donnees);
		char commande = 0;
		char precedente = 0;
		float x = 0, y = 0, debutX = 0, debutY = 0, controleX = 0, controleY = 0;
		while (l.reste())
		{
			// A number where a command could appear repeats the previous command with new
			// arguments.
			if (l.estCommande())
			{
				commande = l.commande();
			}
			else if (commande == 0 || Character.toUpperCase(commande) == PathAttributes.closePathAbs)
			{
				// Numbers before any command, or right after a Z, are rejected.
				throw new SvgParseException("Chemin invalide : " + donnees);
			}
			boolean relatif = Character.isLowerCase(commande);
			// Relative commands add the current point to each coordinate.
			float ox = relatif ? x : 0;
			float oy = relatif ? y : 0;
			switch (Character.toUpperCase(commande))
			{
				case PathAttributes.moveAbs:
					x = ox + l.nombre();
					y = oy + l.nombre();
					path.moveTo(x, y);
					debutX = x;
					debutY = y;
					// Les paires suivantes sont des lignes
					commande = relatif ? PathAttributes.lineRel : PathAttributes.lineAbs;
					break;
				case PathAttributes.lineAbs:
					x = ox + l.nombre();
					y = oy + l.nombre();
					path.lineTo(x, y);
					break;
				case PathAttributes.horizontalAbs:
					x = ox + l.nombre();
					path.lineTo(x, y);
					break;
				case PathAttributes.verticalAbs:
					y = oy + l.nombre();
					path.lineTo(x, y);
					break;
				case PathAttributes.cubicAbs:
				case PathAttributes.smoothCubicAbs:
					float x1, y1;
					if (Character.toUpperCase(commande) == PathAttributes.cubicAbs)
					{
						x1 = ox + l.nombre();
						y1 = oy + l.nombre();
					}
					else
					{
						// The first control point mirrors the previous cubic's second control
						// point about the current point; after any other command it is the current
						// point.
						boolean suite = "CcSs".indexOf(precedente) >= 0;
						x1 = suite ? 2 * x - controleX : x;
						y1 = suite ? 2 * y - controleY : y;
					}
					controleX = ox + l.nombre();
					controleY = oy + l.nombre();
					x = ox + l.nombre();
					y = oy + l.nombre();
					path.cubicTo(x1, y1, controleX, controleY, x, y);
					break;
				case PathAttributes.quadAbs:
				case PathAttributes.smoothQuadAbs:
					if (Character.toUpperCase(commande) == PathAttributes.quadAbs)
					{
						controleX = ox + l.nombre();
						controleY = oy + l.nombre();
					}
					else
					{
						// The control point mirrors the previous quadratic's control point; after
						// any other command it is the current point.
						boolean suite = "QqTt".indexOf(precedente) >= 0;
						controleX = suite ? 2 * x - controleX : x;
						controleY = suite ? 2 * y - controleY : y;
					}
					x = ox + l.nombre();
					y = oy + l.nombre();
					path.quadTo(controleX, controleY, x, y);
					break;
				case PathAttributes.arcAbs:
					// Radii and rotation are never relative; only the end point is.
					float rx = l.nombre();
					float ry = l.nombre();
					float rotation = l.nombre();
					boolean grand = l.drapeau();
					boolean sens = l.drapeau();
					float x2 = ox + l.nombre();
					float y2 = oy + l.nombre();
					arc(path, x, y, rx, ry, rotation, grand, sens, x2, y2);
					// The end of the arc becomes the current point, even when arc drew a plain
					// line.
					x = x2;
					y = y2;
					break;
				case PathAttributes.closePathAbs:
					path.close();
					// Closing moves the current point back to the start of the last move, so a
					// following relative command starts from there.
					x = debutX;
					y = debutY;
					break;
				default:
					throw new SvgParseException("Commande de chemin inconnue : " + commande);
			}
			// Kept for the S and T reflection; after M it holds the implicit line command.
			precedente = commande;
		}
		return path;
	}

	/** Arc elliptique de (x1, y1) à (x2, y2), en courbes de Bézier (paramétrage par le centre du SVG). */
	private static void arc(Path path, float x1, float y1, float rx, float ry, float angle, boolean grand, boolean sens, float x2, float y2)
	{
		if (rx == 0 || ry == 0)
		{
			// A zero radius turns the arc into a straight line.
			path.lineTo(x2, y2);
			return;
		}
		double a = Math.abs(rx), b = Math.abs(ry);
		double phi = Math.toRadians(angle), cos = Math.cos(phi), sin = Math.sin(phi);
		double dx = (x1 - x2) / 2.0, dy = (y1 - y2) / 2.0;
		double xp = cos * dx + sin * dy, yp = -sin * dx + cos * dy;
		// lambda above 1 means the radii are too small to reach the end point, so both are
		// multiplied by sqrt(lambda) until they just fit.
		double lambda = xp * xp / (a * a) + yp * yp / (b * b);
		if (lambda > 1)
		{
			a *= Math.sqrt(lambda);
			b *= Math.sqrt(lambda);
		}
		double numerateur = a * a * b * b - a * a * yp * yp - b * b * xp * xp;
		// max(0, …) absorbs a slightly negative value from rounding after the radii are enlarged.
		// The sign picks one of the two possible centres from the large-arc and sweep flags.
		double coef = Math.sqrt(Math.max(0, numerateur / (a * a * yp * yp + b * b * xp * xp))) * (grand == sens ? -1 : 1);
		double cxp = coef * a * yp / b, cyp = -coef * b * xp / a;
		double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0, cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
		double debut = Math.atan2((yp - cyp) / b, (xp - cxp) / a);
		double balayage = Math.atan2((-yp - cyp) / b, (-xp - cxp) / a) - debut;
		// The sweep is made to turn in the direction of the sweep flag by adding or removing a
		// full turn.
		if (sens && balayage < 0)
		{
			balayage += 2 * Math.PI;
		}
		else if (!sens && balayage > 0)
		{
			balayage -= 2 * Math.PI;
		}
		// Each cubic covers at most a quarter turn, so a 200° sweep gives 3 segments; the 1e-6
		// keeps an exact 90° at one segment.
		int n = (int) Math.ceil(Math.abs(balayage) / (Math.PI / 2) - 1e-6);
		// 4/3 · tan(θ/4) is the standard control-point distance for approximating a unit-circle
		// arc of angle θ with one cubic.
		double pas = balayage / Math.max(1, n), k = 4.0 / 3.0 * Math.tan(pas / 4);
		for (int i = 0; i < n; i++)
		{
			double t1 = debut + i * pas, t2 = t1 + pas;
			double[] p = {Math.cos(t1) - k * Math.sin(t1), Math.sin(t1) + k * Math.cos(t1), Math.cos(t2) + k * Math.sin(t2),
				Math.sin(t2) - k * Math.cos(t2), Math.cos(t2), Math.sin(t2)};
			float[] q = new float[6];
			for (int j = 0; j < 6; j += 2)
			{
				// Each unit-circle point is scaled by the radii, rotated by the ellipse angle and
				// moved to the centre.
				q[j] = (float) (cx + a * p[j] * cos - b * p[j + 1] * sin);
				q[j + 1] = (float) (cy + a * p[j] * sin + b * p[j + 1] * cos);
			}
			path.cubicTo(q[0], q[1], q[2], q[3], q[4], q[5]);
		}
	}

	private static String sansPrefixe(String nom)
	{
		// Without a colon indexOf returns -1, so the whole name is kept.
		return nom.substring(nom.indexOf(':') + 1);
	}

	/** Lecture des nombres, drapeaux et commandes d'une liste SVG (séparés par des blancs ou des virgules). */
	private static final class Lecteur
	{
		private final String texte;
		private int position;

		Lecteur(String texte)
		{
			this.texte = texte;
		}

		private void sauterSeparateurs()
		{
			// Commas count as separators, so "1,2" and "1 2" read the same.
			while (position < texte.length() && (Character.isWhitespace(texte.charAt(position)) || texte.charAt(position) == ','))
			{
				position++;
			}
		}

		boolean reste()
		{
			sauterSeparateurs();
			return position < texte.length();
		}

		boolean estCommande()
		{
			// Call only after reste() has returned true, since this reads the current character
			// without a bounds check.
			char c = texte.charAt(position);
			// e and E are exponent marks, never commands, so 1e5 stays one number.
			return Character.isLetter(c) && c != 'e' && c != 'E';
		}

		char commande()
		{
			return texte.charAt(position++);
		}

		boolean drapeau() throws SvgParseException
		{
			sauterSeparateurs();
			// Flags are single characters, so "11" reads as two flags with no separator.
			if (position >= texte.length() || "01".indexOf(texte.charAt(position)) < 0)
			{
				throw new SvgParseException("Drapeau attendu : " + texte);
			}
			return texte.charAt(position++) == '1';
		}

		float nombre() throws SvgParseException
		{
			sauterSeparateurs();
			int debut = position;
			if (position < texte.length() && "+-".indexOf(texte.charAt(position)) >= 0)
			{
				position++;
			}
			boolean point = false;
			while (position < texte.length())
			{
				char c = texte.charAt(position);
				// A second '.' ends the number, so 0.5.5 reads as 0.5 and then .5.
				if (c == '.' && !point)
				{
					point = true;
				}
				else if ((c == 'e' || c == 'E') && position > debut)
				{
					// An exponent's sign is taken together with the e, so 1e-3 stays one number.
					if (position + 1 < texte.length() && "+-".indexOf(texte.charAt(position + 1)) >= 0)
					{
						position++;
					}
				}
				else if (!Character.isDigit(c))
				{
					break;
				}
				position++;
			}
			// If no characters form a number, the empty text fails in nombre with an
			// SvgParseException.
			return SvgParser.nombre(texte.substring(debut, position));
		}
	}
}
