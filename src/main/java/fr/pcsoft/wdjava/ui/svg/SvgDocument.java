/*
 * Holds a parsed SVG tree under a single SvgRoot, together with an id, a title and a description.
 * Static entry points load SVG from a raw resource, a file, a name, a stream or a byte array, and
 * turn it into a Bitmap or an SvgPictureDrawable. Every load path ends in parseStream, which hands
 * the stream to SvgParser; parse errors and missing files are logged and give null instead of
 * being thrown. During parsing, attach builds the tree: the root element hangs on the document
 * itself and every other element on its SvgContainer parent. The render and picture helpers detach
 * their temporary document in a finally block, so only the produced output survives.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Représente la racine logique d’un document SVG&nbsp;:
 * <ul>
 *   <li>Contient un unique {@link SvgRoot} comme enfant principal.</li>
 *   <li>Fournit des métadonnées (id, titre, description).</li>
 *   <li>Expose des méthodes de chargement depuis fichier, ressource ou flux,
 *       et de conversion en bitmap.</li>
 * </ul>
 * <p>
 * Cette classe gère uniquement la structure et le cycle de vie du document.
 * Le parsing est délégué à {@link SvgParser} et le rendu à {@link SvgPainter}.
 * </p>
 *
 * @see SvgRoot
 * @see SvgParser
 * @see SvgPainter
 */
public class SvgDocument implements SvgNode {
	public static final int DEFAULT_FLAGS = 1;
	/**
	 * Null until attach receives an SvgRoot; detach resets it to null.
	 */
	private SvgRoot root;
	private String id;
	private String title;
	private String description;

	/**
	 * Tries three sources in order: the rectangle from the root's x, y, width and height, then the
	 * viewBox, then a 512 by 512 default. A document without a root gives an empty rectangle at
	 * the origin.
	 */
	public final RectF getBounds(float referenceSize) {
		if (this.root != null) {
			RectF rect = this.computeRect(referenceSize);
			if (rect != null) {
				return rect;
			}
			RectF viewBox = this.root.getViewBox();
			if (viewBox != null) {
				return viewBox;
			}
			// taille par défaut lorsque le document ne précise aucune dimension
			return new RectF(0.0F, 0.0F, 512.0F, 512.0F);
		}
		return new RectF(0.0F, 0.0F, 0.0F, 0.0F);
	}

	public final String getId() {
		return this.id != null ? this.id : "";
	}

	/**
	 * Example: width "50%" with viewBox 0 0 200 100 gives width 100 from the viewBox width. With
	 * no height, the ratio gives 100 * 100 / 200 = 50. With no x or y, both are 0, so the result
	 * is RectF(0, 0, 100, 50). A percentage with no viewBox is resolved through toPixels against
	 * referenceSize instead.
	 */
	public final RectF computeRect(float referenceSize) {
		if (this.root != null) {
			SvgLength widthLen = this.root.width;
			SvgLength heightLen = this.root.height;
			SvgLength xLen = this.root.x;
			SvgLength yLen = this.root.y;
			RectF boundsFromViewBox = this.root.getViewBox();
			float width;
			if (widthLen != null) {
				if (widthLen.getUnit() == LengthUnit.percent && boundsFromViewBox != null) {
					width = widthLen.getValue() * boundsFromViewBox.width() / 100.0F;
				} else {
					width = widthLen.toPixels(referenceSize);
				}

				float height;
				if (heightLen != null) {
					if (heightLen.getUnit() == LengthUnit.percent && boundsFromViewBox != null) {
						height = heightLen.getValue() * boundsFromViewBox.height() / 100.0F;
					} else {
						height = heightLen.toPixels(referenceSize);
					}
				} else if (boundsFromViewBox != null) {
					// Keeps the viewBox aspect ratio. A viewBox of zero width makes this float
					// division yield Infinity or NaN rather than throw.
					height = width * boundsFromViewBox.height() / boundsFromViewBox.width();
				} else {
					// With neither a height nor a viewBox, the area is taken as square.
					height = width;
				}

				float x;
				if (xLen != null) {
					x = xLen.toPixels(referenceSize);
				} else {
					x = 0.0F;
				}

				float y;
				if (yLen != null) {
					y = yLen.toPixels(referenceSize);
				} else {
					y = 0.0F;
				}

				return new RectF(x, y, x + width, y + height);
			} else {
				// Without a width, any height, x or y is ignored and the viewBox, possibly null,
				// is the whole answer.
				return boundsFromViewBox != null ? boundsFromViewBox : null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Package-private, so instances are created inside this package; every field starts null and
	 * is filled while parsing.
	 */
	SvgDocument() {
		this.root = null;
		this.id = null;
		this.title = null;
		this.description = null;
	}

	/**
	 * Detaches the root subtree before dropping the reference. After this call, getBounds returns
	 * the empty rectangle and getRoot returns null.
	 */
	@Override
	public void detach() {
		if (this.root != null) {
			this.root.detach();
			this.root = null;
		}
		this.id = null;
		this.title = null;
		this.description = null;
	}

	/**
	 * The document is the top of the tree and may never become a child, so this always throws.
	 */
	@Override
	public void setParent(SvgContainer parent) throws SvgParseException {
		throw new SvgParseException(messages[0]);
	}

	public final SvgRoot getRoot() {
		return this.root;
	}

	/**
	 * Called by the parser for each new element. Only an SvgRoot may be attached to the document
	 * itself, and the assertion expects no root yet. The back reference lets
	 * SvgRoot.getRenderContext return this document. For a container, addChild runs before
	 * setParent, so a child that addChild rejects (SvgShape accepts only StopElement) never gets a
	 * parent.
	 */
	final void attach(SvgNode view, SvgGraphicElement graphicObject) throws SvgParseException {
		if (view == this) {
			if (graphicObject instanceof SvgRoot) {
				DebugLog.assertNull(this.root, messages[4]);
				this.root = (SvgRoot) graphicObject;
				this.root.document = this;
			} else {
				throw new SvgParseException(messages[3]);
			}
		} else if (view instanceof SvgContainer) {
			SvgContainer svgcontainer = (SvgContainer) view;
			svgcontainer.addChild(graphicObject);
			graphicObject.setParent(svgcontainer);
		} else {
			throw new SvgParseException(messages[2]);
		}
	}

	/**
	 * A path needs at least two characters; the first one is dropped and the rest is looked up as
	 * an id across the tree, starting at the root.
	 */
	final AbstractSvgNode getChildByPath(String path) {
		AbstractSvgNode obj = null;
		if (path != null && path.length() > 1 && path.startsWith("")) {
			path = path.substring(1);
			obj = this.findById(null, path);
		}
		return obj;
	}

	/**
	 * Depth-first, pre-order search. The starting container is tested first, then each child in
	 * order, descending into nested containers. The first match wins and stops the loop. Children
	 * that are not SvgGraphicElement are skipped.
	 */
	private SvgGraphicElement findById(SvgContainer parent, String id) {
		if (parent == null) {
			parent = this.root;
		}
		SvgGraphicElement svgelement;
		if (id.equals(((SvgGraphicElement) parent).getId())) {
			svgelement = (SvgGraphicElement) parent;
		} else {
			svgelement = null;
			for (AbstractSvgNode obj : parent.getChildren()) {
				if (obj instanceof SvgGraphicElement) {
					SvgGraphicElement svgelement1 = (SvgGraphicElement) obj;
					if (id.equals(svgelement1.getId())) {
						svgelement = svgelement1;
					} else if (svgelement1 instanceof SvgContainer) {
						svgelement = this.findById((SvgContainer) svgelement1, id);
					}
					if (svgelement != null) {
						break;
					}
				}
			}
		}
		return svgelement;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return this.title != null ? this.title : "";
	}

	public final void setTitle(String string) {
		this.title = string;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Unlike getId and getTitle, this may return null.
	 */
	public final String getDescription() {
		return this.description;
	}

	/**
	 * The document is the top of the tree, so it has no parent.
	 */
	@Override
	public SvgNode getParent() {
		return null;
	}

	/**
	 * The document is its own render context; SvgRoot returns the document that attach assigned to
	 * it.
	 */
	@Override
	public SvgDocument getRenderContext() {
		return this;
	}

	/**
	 * Only a missing resource is caught and logged; a parse failure also yields null through
	 * parseStream.
	 */
	public static final SvgDocument openResource(int id) {
		SvgDocument doc = null;
		try {
			InputStream inputstream = AppContext.getInstance().getResources().openRawResource(id);
			doc = parseStream(inputstream, 0);

		} catch (Resources.NotFoundException notfoundexception) {
			DebugLog.logError(messages[1], notfoundexception);
		}
		return doc;
	}

	public static final SvgDocument loadFile(File path) {
		SvgDocument svgdocument = null;
		try {
			InputStream inputstream = new BufferedInputStream(new FileInputStream(path));
			svgdocument = parseStream(inputstream, 0);

		} catch (FileNotFoundException filenotfoundexception) {
			DebugLog.logError(messages[6], filenotfoundexception);
		}
		return svgdocument;
	}

	/**
	 * A positive resource id takes priority; any other result treats the string as a file path.
	 * For example, a name that resolves to no resource goes to loadFile.
	 */
	public static final SvgDocument loadByName(String pathOrResName) {
		SvgDocument svgdocument = null;
		int id = ResourceManager.findResourceId(pathOrResName);
		if (id > 0) {
			svgdocument = openResource(id);
		} else {
			File file = FileUtils.getFile(pathOrResName);
			svgdocument = loadFile(file);
		}
		return svgdocument;
	}

	/**
	 * The finally block releases the parser whether parsing succeeds or fails.
	 */
	public static final SvgDocument parseStream(InputStream inputSvg, int flags) {
		SvgParser svgparser = new SvgParser();
		try {
			return svgparser.parse(inputSvg, flags);

		} catch (SvgParseException svgparseexception) {
			DebugLog.logError(messages[5], svgparseexception);
			return null;
		} finally {
			svgparser.release();
		}
	}

	/**
	 * The bitmap is produced before the finally block detaches the temporary document, so the
	 * returned Bitmap stays usable while the document tree is discarded.
	 */
	public static final Bitmap renderResource(int id, int width,int height ) {
		SvgDocument doc = openResource(id);
		if (doc != null) {
			try {
				return renderDocument(doc, width, height);

			} finally {
				doc.detach();
			}
		}
		return null;
	}

	public static final Bitmap renderStream(InputStream inputSvg, int width, int height) {
		SvgDocument doc = parseStream(inputSvg, 0);
		if (doc != null) {
			try {
				return renderDocument(doc, width, height);

			} finally {
				doc.detach();
			}
		}
		return null;
	}
	public static final Bitmap renderPath(String path, int width,int height) {
		SvgDocument svgdocument = loadByName(path);
		if (svgdocument != null) {
			try {
				return renderDocument(svgdocument, width, height);

			} finally {
				svgdocument.detach();
			}
		}
		return null;
	}

	public static final Bitmap renderBytes(byte[] binData, int width, int height) {
		SvgDocument svgdocument = parseStream(new ByteArrayInputStream(binData), 0);
		if (svgdocument != null) {
			try {
				return renderDocument(svgdocument, width, height);

			} finally {
				svgdocument.detach();
			}
		}
		return null;
	}

	/**
	 * Null-safe, so it can take the null result of any loader directly.
	 */
	public static final Bitmap renderDocument(SvgDocument document, int width, int height) {
		return document != null ? SvgPainter.renderBitmap(document, width, height) : null;
	}

	/**
	 * SvgDrawable renders its bitmap in its constructor. This document is not detached, so the
	 * caller still owns it.
	 */
	public final SvgDrawable createDrawable(int width, int height) {
		SvgDrawable drawable = new SvgDrawable(this, width, height);
		return drawable;
	}

	public static final SvgPictureDrawable loadPictureResource(int resId) {
		SvgDocument doc = openResource(resId);
		if (doc != null) {
			try {
				return toPicture(doc);

			} finally {
				doc.detach();
			}
		}
		return null;
	}

	public static final SvgPictureDrawable loadPictureStream(InputStream stream) {
		SvgDocument doc = parseStream(stream, 0);
		if (doc != null) {
			try {
				return toPicture(doc);

			} finally {
				doc.detach();
			}
		}
		return null;
	}

	public static final SvgPictureDrawable loadPictureBytes(byte[] pictureData) {
		SvgDocument svgdocument = parseStream(new ByteArrayInputStream(pictureData), 0);
		if (svgdocument != null) {
			try {
				return toPicture(svgdocument);

			} finally {
				svgdocument.detach();
			}
		}
		return null;
	}

	/**
	 * Resolves the name the same way as loadByName, but goes straight to loadPictureResource when
	 * a resource id is found.
	 */
	public static final SvgPictureDrawable loadPicturePath(String pathOrResName) {
		int id = ResourceManager.findResourceId(pathOrResName);
		if (id > 0) {
			return loadPictureResource(id);
		}
		SvgDocument svgdocument = loadFile(FileUtils.getFile(pathOrResName));
		if (svgdocument != null) {
			try {
				return toPicture(svgdocument);

			} finally {
				svgdocument.detach();
			}
		}
		return null;
	}

	public static final SvgPictureDrawable toPicture(SvgDocument doc) {
		SvgPictureDrawable pictureDrawable = createPicture(doc, 0, 0);
		return pictureDrawable;
	}

	/**
	 * Returns null for a null document or when SvgPainter gives no Picture. The document is left
	 * attached for the caller to release.
	 */
	public static final SvgPictureDrawable createPicture(SvgDocument document, int width, int height) {
		SvgPictureDrawable picturedrawable = null;

		if (document != null) {
			Picture picture = SvgPainter.renderPicture(document, width, height);
			if (picture != null) {
				picturedrawable = new SvgPictureDrawable(picture);
			}
		}
		return picturedrawable;
	}

	private static final String messages[] = new String[7];

	private static String decodeChars(char dataRaw[]) {
		int len = dataRaw.length;
		for (int idx = 0; len > idx; idx++) {
			char chcown = dataRaw[idx];
			int modidx = idx % 5;
			char newch = (char) (chcown
					^ (char) (modidx == 0 ? 70 : modidx ==  1 ? 113 : modidx ==  2 ? 34 : modidx ==  3 ? 90 : 52));
			dataRaw[idx] = newch;
		}
		return (new String(dataRaw)).intern();
	}

	private static char[] prepareChars(String dataStr) {
		char dataRaw[] = dataStr.toCharArray();
		if (dataRaw.length == 1)
			dataRaw[0] = (char) (dataRaw[0] ^ 52);
		return dataRaw;
	}

	static {
		messages[0] = decodeChars(prepareChars(""));
		messages[1] = decodeChars(prepareChars(""));
		messages[2] = decodeChars(prepareChars(""));
		messages[3] = decodeChars(prepareChars(""));
		messages[4] = decodeChars(prepareChars(""));
		messages[5] = decodeChars(prepareChars(""));
		messages[6] = decodeChars(prepareChars(""));
	}
}
