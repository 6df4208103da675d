package fr.pcsoft.wdjava.ui.svg;

import static fr.pcsoft.wdjava.ui.graphics.svg.AttributeIndex.ATTR_INDEX;

import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Représente l’élément racine &lt;svg&gt; d’un document SVG.
 * <p>
 * Cette classe gère l’attribut <code>viewBox</code> et applique
 * les propriétés de dimension ainsi que de version issues du document source.
 * </p>
 */
public final class SvgRoot extends SvgContainerElement {

	private static final String messages[] = new String[5];
	private RectF viewBox;
	/** Le document dont c'est la racine (attach) : le contexte de rendu de tous les nœuds. */
	SvgDocument document;
	SvgLength y = null;
	SvgLength x = null;
	SvgLength width = null;
	SvgLength height = null;


	@Override
	public SvgDocument getRenderContext() {
		return document;
	}

	@Override
	public void detach() {
		super.detach();
		document = null;
		viewBox = null;

		if(x!=null) {
			x.release();
			x = null;
		}
		if(y!=null) {
			y.release();
			y = null;
		}
		if(width!=null) {
			width.release();
			width = null;
		}
		if(height!=null) {
			height.release();
			height = null;
		}
	}

	@Override
	public void applyRectProperty(StyleProperty key,RectF value) throws SvgParseException {
		DebugLog.assertTrue(key== StyleProperty.viewBox,messages[0]+key.name());
		if(key== StyleProperty.viewBox) {
			viewBox = value;
		}
	}

	@Override
	public void applyStringProperty(StyleProperty key,String value) throws SvgParseException {
		DebugLog.assertTrue(key== StyleProperty.version,messages[0]+key.name());
		if(key== StyleProperty.version) {
			SvgDocument document = getRenderContext();
			DebugLog.checkNotNull(document,messages[4]);
			if(document != null) {
				SvgRoot root = document.getRoot();
				DebugLog.assertSame(root,this,messages[3]);
				if(root == this) {
					document.setDescription(value);
				}
			}
		}
	}

	/**
 * Applique une propriété de longueur à cet élément racine.
 * Les propriétés reconnues sont&nbsp;:
 * <ul>
 * <li><code>x</code> : position horizontale du conteneur.</li>
 * <li><code>y</code> : position verticale du conteneur.</li>
 * <li><code>width</code> : largeur du conteneur.</li>
 * <li><code>height</code> : hauteur du conteneur.</li>
 * </ul>
 * <p>
 * En cas de largeur ou de hauteur négative, une exception est levée.
 * </p>
 *
 * @param key   La propriété à définir.
 * @param value La longueur associée.
 * @throws SvgParseException Si la valeur est invalide (négative).
 */
	@Override
	public void applyLengthProperty(StyleProperty key, SvgLength value) throws SvgParseException {
		switch (ATTR_INDEX[key.ordinal()]) {
			case 1 -> x = value;
			case 2 -> y = value;
			case 5 -> {
				width = value;
				if(width.getValue()<0) {
					// une largeur négative est une erreur
					throw new SvgParseException(messages[2]);
				}
			}
			case 6 -> {
				height = value;
				if(height.getValue()<0) {
					// une hauteur négative est une erreur
					throw new SvgParseException(messages[1]);
				}
			}
			default -> DebugLog.fail(messages[0] + key.name());
		}
	}

/**
 * Renvoie le champ d'affichage.
 *
 * @return Le champ d'affichage.
 */
public final RectF getViewBox() {
	return viewBox;
}

	private static String decodeChars(char dataRaw[]) {
		int len = dataRaw.length;
		for (int idx = 0; len > idx; idx++) {
			char chcown = dataRaw[idx];
			int modidx = idx % 5;
			char newch = (char) (chcown
					^ (char) (modidx == 0 ? 119 : modidx ==  1 ? 12 : modidx ==  2 ? 102 : modidx ==  3 ? 125 : 82));
			dataRaw[idx] = newch;
		}
		return (new String(dataRaw)).intern();
	}

	private static char[] prepareChars(String dataStr) {
		char dataRaw[] = dataStr.toCharArray();
		if (dataRaw.length == 1)
			dataRaw[0] = (char) (dataRaw[0] ^ 82);
		return dataRaw;
	}

	static {
		messages[0] = decodeChars(prepareChars(""));
		messages[1] = decodeChars(prepareChars(""));
		messages[2] = decodeChars(prepareChars(""));
		messages[3] = decodeChars(prepareChars(""));
		messages[4] = decodeChars(prepareChars(""));
	}
}
