package fr.pcsoft.wdjava.ui.svg;

import static fr.pcsoft.wdjava.ui.graphics.svg.AttributeIndex.ATTR_INDEX;

import android.graphics.Matrix;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Classe abstraite de base pour des formes SVG.
 * <p>
 * Elle centralise la gestion des transformations, du mode d’alignement
 * et de l’activation, ainsi que l’ajout d’éléments enfants de type
 * {@link StopElement}.
 */
abstract class SvgShape extends SvgContainerElement implements Transformable {

	private static final String messages[] = new String[6];
	public String value;
	public Matrix transform;
	public SvgAlignment mode;
	public boolean enabled = false;

	/**
	 * Applique une chaîne de propriété reconnue (valeur, mode, activation)
	 * aux attributs internes de la forme.
	 *
	 * @param key   Nom de la propriété (StyleProperty).
	 * @param value Valeur correspondante.
	 * @throws SvgParseException si une valeur invalide est détectée.
	 */
	@Override
	public void applyStringProperty(StyleProperty key, String value) throws SvgParseException {
		try {
			switch (ATTR_INDEX[key.ordinal()]) {
				case 16 -> {
					if (value.equals(messages[1])) {
						this.enabled = false;
						break;
					} else if (!(value.equals(messages[4]))) {
						// la valeur n'est pas reconnue
						throw new SvgParseException(messages[3]);
					} else {
						this.enabled = true;
					}
				}
				case 17 -> {
					try {
						this.mode = SvgAlignment.valueOf(value);

					} catch (IllegalArgumentException illegalargumentexception) {
						throw new SvgParseException(messages[2]);
					}
				}
				case 18 -> {
					this.value = value;
				}
				default -> DebugLog.fail(messages[0] + key.name());
			}
		} catch (IllegalArgumentException illegalargumentexception1) {
			throw illegalargumentexception1;
		}
	}

	@Override
	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	/**
	 * Ajoute un élément enfant.
	 * <p>
	 * Seuls les éléments de type {@link StopElement} sont acceptés.
	 *
	 * @param child Élément enfant à ajouter.
	 * @throws SvgParseException si le type est invalide.
	 */
	@Override
	public void addChild(AbstractSvgNode child) throws SvgParseException {
		if (!(child instanceof StopElement)) {
			throw new SvgParseException(messages[5]);
		} else {
			super.addChild(child);
		}
	}

	@Override
	public void detach() {
		super.detach();

		this.transform = null;
		this.mode = null;
		this.value = null;
	}

	/**
	 * Retourne la valeur textuelle associée à la forme.
	 *
	 * @return Valeur textuelle ou {@code null} si absente.
	 */
	public final String getValue() {
		return this.value;
	}

	@Override
	public Matrix getTransform() {
		return this.transform;
	}

	private static String decodeChars(char dataRaw[]) {
		int len = dataRaw.length;
		for (int idx = 0; len > idx; idx++) {
			char chcown = dataRaw[idx];
			int modidx = idx % 5;
			int key =  modidx == 0 ? 57 : modidx ==  1 ? 29 : modidx ==  2 ? 112 : modidx ==  3 ? 27 : 2;
			char newch = (char) (chcown
					^ (char) key);
			dataRaw[idx] = newch;
		}
		return (new String(dataRaw)).intern();
	}

	private static char[] prepareChars(String dataStr) {
		char dataRaw[] = dataStr.toCharArray();
		if (dataRaw.length == 1)
			dataRaw[0] = (char) (dataRaw[0] ^ 2);
		return dataRaw;
	}

	static {
		messages[0] = decodeChars(prepareChars(""));
		messages[1] = decodeChars(prepareChars(""));
		messages[2] = decodeChars(prepareChars(""));
		messages[3] = decodeChars(prepareChars(""));
		messages[4] = decodeChars(prepareChars(""));
		messages[5] = decodeChars(prepareChars(""));
	}

}
