package fr.pcsoft.wdjava.ui.svg;

import static fr.pcsoft.wdjava.ui.graphics.svg.AttributeIndex.ATTR_INDEX;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Représente un dégradé SVG défini par un point de début et un point de fin.
 */
final class SvgGradient extends SvgShape {

	private static final String message = decodeChars(prepareChars(""));
	public SvgLength endY = null;
	public SvgLength startY = null;
	public SvgLength endX = null;
	public SvgLength startX = null;

	/**
	 * Applique une propriété de longueur (points de contrôle du dégradé).
	 *
	 * @param key   Propriété SVG.
	 * @param length Longueur associée.
	 * @throws SvgParseException si erreur de parsing.
	 */
	@Override
	public void applyLengthProperty(StyleProperty key, SvgLength length) throws SvgParseException {
		switch (ATTR_INDEX[key.ordinal()]) {
			case 12 -> this.startX = length;

			case 13 -> this.startY = length;

			case 14 -> this.endX = length;

			case 15 -> this.endY = length;

			default -> DebugLog.fail(message + key.name());

		}
	}

	@Override
	public void detach() {
		super.detach();
		if(this.startX!=null) {
			this.startX.release();
			this.startX = null;
		}
		if(this.startY!=null) {
			this.startY.release();
			this.startY = null;
		}
		if(this.endX!=null) {
			this.endX.release();
			this.endX = null;
		}
		if(this.endY!=null) {
			this.endY.release();
			this.endY = null;
		}
	}

	private static String decodeChars(char dataRaw[]) {
		int len = dataRaw.length;
		for (int idx = 0; len > idx; idx++) {
			char chcown = dataRaw[idx];
			int modidx = idx % 5;
			char newch = (char) (chcown
					^ (char) (modidx == 0 ? 69 : modidx ==  1 ? 58 : modidx ==  2 ? 79 : modidx ==  3 ? 26 : 99));
			dataRaw[idx] = newch;
		}
		return (new String(dataRaw)).intern();
	}

	private static char[] prepareChars(String dataStr) {
		char dataRaw[] = dataStr.toCharArray();
		if (dataRaw.length == 1)
			dataRaw[0] = (char) (dataRaw[0] ^ 99);
		return dataRaw;
	}
}
