package fr.pcsoft.wdjava.ui.image;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.dessin.DrawingImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;
import fr.pcsoft.wdjava.ui.bitmap.FrameAnimationDrawable;
import fr.pcsoft.wdjava.ui.bitmap.PdfPageDrawable;
import fr.pcsoft.wdjava.ui.bitmap.ScaledBitmapDrawable;
import fr.pcsoft.wdjava.ui.svg.SvgDocument;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

/**
 * Image decoding and loading engine.
 */
public class ImageLoader {

	private static final String[]				STRINGS						= {
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	        decodeString( toTokenizedString( "" ) ),
	};

	private static KeyedCache<Bitmap>			bitmapCache					= null;

	private static final DecodeOptions			defaultOptions				= new DecodeOptions();

	/**
	 * Shared decode options instance used to read dimensions only.
	 * Configured with inJustDecodeBounds to avoid allocating pixel buffers.
	 */
	private static final BitmapFactory.Options	decodeOptions				= new BitmapFactory.Options();

	static {
		decodeOptions.inJustDecodeBounds = true;
	}

	/**
	 * Creates a {@link Drawable} from raw byte data.
	 * <p>
	 * The decoding pipeline follows this order:
	 * </p>
	 * <ol>
	 * <li>Optionally read the EXIF orientation from the byte array (if
	 * {@link DecodeOptions#exifCorrection} is enabled)</li>
	 * <li>Check the {@link KeyedCache} for a previously decoded bitmap keyed by
	 * a CRC-32 checksum of the byte array</li>
	 * <li>If not cached, delegate to
	 * {@link #bitmapFromBytes(byte[], DecodeOptions)} for standard bitmap
	 * decoding</li>
	 * <li>If bitmap decoding fails, attempt
	 * {@link SvgDocument#loadPictureBytes(byte[])}</li>
	 * <li>If that also fails, attempt
	 * {@link PdfPageDrawable#openBytes(byte[])}</li>
	 * </ol>
	 * <p>
	 * A decoded bitmap is wrapped in a Drawable using
	 * {@link #drawableFromBitmap(Bitmap, DecodeOptions)}.
	 * </p>
	 *
	 * @param data    the raw byte array containing encoded image data
	 * @param options decoding options controlling sizing, caching, and format;
	 *                must not be {@code null}
	 * @return a {@link Drawable} representing the decoded image, or {@code null}
	 *         if no decoder could handle the data
	 */
	public static final Drawable drawableFromBytes(byte[] data, DecodeOptions options) {
		Drawable result = null;
		String cacheKey = null;
		if (options.exifCorrection) {
			options.exifOrientation = ExifOrientation.readOrientation(data);
		}

		Bitmap bitmap = null;
		if (options.sampleEnabled) {
			CRC32 crc = new CRC32();
			crc.update(data);
			long crc32Value = crc.getValue();
			final StringBuilder builder = new StringBuilder(data.length);
			builder.append('|');
			builder.append(crc32Value);
			if (options.needsTransform()) {
				builder.append('|');
				builder.append(options.inSampleSize);
			}
			cacheKey = builder.toString();
			KeyedCache<Bitmap> cache = getBitmapCache();
			bitmap = cache.get(cacheKey, options.scaleFactor, options.rotation);
			if (bitmap != null) {
				if (bitmap.isRecycled()) {
					cache.remove(cacheKey, options.scaleFactor, options.rotation);
					bitmap = null;
				}
			}
		}

		if (bitmap == null) {
			bitmap = bitmapFromBytes(data, options);
			if (bitmap != null && options.sampleEnabled && cacheKey != null) {
				getBitmapCache().put(cacheKey, bitmap, options.scaleFactor, options.rotation);
			}
		}

		if (bitmap != null) {
			result = drawableFromBitmap(bitmap, options);
		} else {
			result = SvgDocument.loadPictureBytes(data);
			if (result == null) {
				result = PdfPageDrawable.openBytes(data);
			}
		}

		return result;
	}


	/**
	 * Decodes an image from an object.
	 * <p>
	 * If the object is a {@link DrawingImage}:
	 * </p>
	 * <ul>
	 * <li>If the drawing references a file path, the image is loaded via
	 * {@link #bitmapFromSource(String, DecodeOptions, Resources)}</li>
	 * <li>Otherwise, the bitmap is retrieved from the drawing's painter, if
	 * any</li>
	 * </ul>
	 * <p>
	 * If the object is a binary memo, its byte content is decoded via
	 * {@link #bitmapFromBytes(byte[], DecodeOptions)}. Otherwise, its string
	 * value is treated as a path.
	 * </p>
	 *
	 * @param objet   the object containing image data (a drawing, a binary memo,
	 *                or a path string)
	 * @param options decoding options
	 * @return the decoded Bitmap, or {@code null} if decoding failed
	 */
	public static Bitmap bitmapFromObjet(WDObjet objet, DecodeOptions options) {
		DrawingImage image = objet.checkType(DrawingImage.class);
		Bitmap bitmap = null;
		if (image != null) {
			String chemin = image.getCheminImage();
			if (!StringUtils.isEmpty(chemin)) {
				bitmap = bitmapFromSource(chemin, options, AppContext.getInstance().getResources());
			} else {
				ImagePainter imagePeintre = image.getImagePeintre(4, false);
				if (imagePeintre != null) {
					bitmap = (Bitmap) imagePeintre.getImage();
				}
			}
		} else {
			if (objet.isMemoBinaire()) {
				bitmap = bitmapFromBytes(objet.getDonneeBinaire(), options);
			} else {
				bitmap = bitmapFromSource(objet.getString(), options, AppContext.getInstance().getResources());
			}
			
		}
		return bitmap;
	}

	/**
	 * Creates a {@link Drawable} from a path or resource identifier.
	 * <p>
	 * The resolution strategy follows this cascade:
	 * </p>
	 * <ol>
	 * <li>Check the {@link KeyedCache} for a previously decoded bitmap for this
	 * path</li>
	 * <li>Read the EXIF orientation from the path (if
	 * {@link DecodeOptions#exifCorrection} is enabled)</li>
	 * <li>If the extension is the one handled by {@link SvgDocument}, try
	 * {@link #drawableFromSvg(String, DecodeOptions)}</li>
	 * <li>If the path resolves to an application resource, load it either as a
	 * drawable (path containing '?'), possibly converted into a
	 * {@link FrameAnimationDrawable}, or as a bitmap via
	 * {@link #bitmapFromResource(Resources, int, DecodeOptions)}; if no bitmap
	 * is obtained, try {@link PdfPageDrawable} and {@link SvgDocument}</li>
	 * <li>Otherwise load the bitmap via
	 * {@link #bitmapFromSource(String, DecodeOptions, Resources)}</li>
	 * <li>If bitmap decoding fails entirely, try
	 * {@link #drawableFromSvg(String, DecodeOptions)} then
	 * {@link PdfPageDrawable#openPath(String)}</li>
	 * </ol>
	 *
	 * @param path    the path or resource identifier string
	 * @param options decoding options; if {@code null} a default instance is
	 *                created via {@link #newDefaultOptions()}
	 * @return a {@link Drawable} containing the decoded image, or {@code null} if
	 *         no source could be resolved
	 */
	public static Drawable drawableFromPath(String path, DecodeOptions options) {
		if (StringUtils.isEmpty(path)) {
			return null;
		}

		if (options == null) {
			options = newDefaultOptions();
		}

		Bitmap bitmap = null;
		String cacheKey = null;
		KeyedCache<Bitmap> cache = null;
		if (options.sampleEnabled) {
			if (options.needsTransform()) {
				cacheKey = path + "" + options.computeSampleSize();
			} else {
				cacheKey = path;
			}
			cache = getBitmapCache();
			bitmap = cache.get(cacheKey, options.scaleFactor, options.rotation);
			if (bitmap != null) {
				if (bitmap.isRecycled()) {
					cache.remove(cacheKey, options.scaleFactor, options.rotation);
					bitmap = null;
				} else {
					return drawableFromBitmap(bitmap, options);
				}
			}
		}

		if (options.exifCorrection) {
			options.exifOrientation = ExifOrientation.readOrientation(path);
		}
		Drawable result = null;

		try {
			String extension = FileUtils.extractPart(path, 8);
			if (extension.equalsIgnoreCase(STRINGS[0])) {
				result = drawableFromSvg(path, options);
				if (result != null) {
					return result;
				}
			}
			int resourceId = ResourceManager.findResourceId(path);
			if (resourceId > 0) {
				Resources resources = AppContext.getInstance().getResources();
				if (path.indexOf(63) >= 0) {
					// Path with a query part: load the resource as a drawable
					result = resources.getDrawable(resourceId);
					if (result != null) {
						if (options.hasFlag(DecodeOptions.FLAG_BIT_1) && result instanceof AnimationDrawable) {
							return FrameAnimationDrawable.fromDrawable((AnimationDrawable) result, options.densityTarget, options.hasFlag(DecodeOptions.FLAG_BIT_8), options.hasFlag(DecodeOptions.FLAG_BIT_2), options.hasFlag(DecodeOptions.FLAG_BIT_4));
						}
						return result;
					}
				} else {
					bitmap = bitmapFromResource(resources, resourceId, options);
				}
				if (bitmap == null) {
					if (extension.equalsIgnoreCase(STRINGS[1])) {
						result = PdfPageDrawable.openResource(resourceId);
						if (result != null) {
							return result;
						}
					}
					result = SvgDocument.loadPictureResource(resourceId);
					if (result == null) {
						return PdfPageDrawable.openResource(resourceId);
					}
					return result;
				}
			}

			if (bitmap == null) {
				bitmap = bitmapFromSource(path, options, null);
			}
			if (bitmap != null) {
				result = drawableFromBitmap(bitmap, options);
				if (options.sampleEnabled) {
					getBitmapCache().put(cacheKey, bitmap, options.scaleFactor, options.rotation);
				}
			} else {
				result = drawableFromSvg(path, options);
				if (result == null) {
					result = PdfPageDrawable.openPath(path);
				}
			}
		} catch (Exception e) {
			DebugLog.logError(STRINGS[2] + path, e);
			return null;
		}

		return result;
	}

	/**
	 * Splits a sprite-sheet bitmap into an {@link AnimationDrawable} of individual
	 * frames arranged in a grid.
	 * <p>
	 * The bitmap is divided into {@code gridRows} rows and {@code gridColumns}
	 * columns, producing {@code gridRows * gridColumns} frame drawables. Each
	 * frame is extracted as a sub-bitmap using
	 * {@link Bitmap#createBitmap(Bitmap, int, int, int, int)}.
	 * </p>
	 *
	 * @param source  the full sprite-sheet bitmap to split
	 * @param options decoding options that supply {@link DecodeOptions#gridRows},
	 *                {@link DecodeOptions#gridColumns}, and animation settings
	 * @return a {@link FrameAnimationDrawable} containing all frame drawables
	 * @see FrameAnimationDrawable
	 */
	private static AnimationDrawable spriteSheetToAnimation(Bitmap source, DecodeOptions options) {
		Drawable[] frames = new Drawable[options.gridRows * options.gridColumns];
		int frameWidth = source.getWidth() / options.gridColumns;
		int frameHeight = source.getHeight() / options.gridRows;

		for (int y = 0; y < options.gridRows; y++) {
			for (int x = 0; x < options.gridColumns; x++) {
				Bitmap frame = Bitmap.createBitmap(source, x * frameWidth, y * frameHeight, frameWidth, frameHeight);
				frames[y * options.gridColumns + x] = new BitmapDrawable(AppContext.getInstance().getResources(), frame);
			}
		}

		return new FrameAnimationDrawable(frames, options.densityTarget, options.hasFlag(DecodeOptions.FLAG_BIT_8), options.hasFlag(DecodeOptions.FLAG_BIT_2), options.hasFlag(DecodeOptions.FLAG_BIT_4));
	}

	/**
	 * Reads the pixel dimensions of an image without fully decoding the bitmap.
	 * <p>
	 * If {@code image} is a {@code byte[]}, the byte array is decoded with
	 * inJustDecodeBounds enabled. Otherwise its string form is resolved as a
	 * resource first, then looked up on the filesystem. For file paths, a
	 * density-specific variant may be located via {@link #findDensityVariant(String, int)}.
	 * </p>
	 * <p>
	 * The resulting dimensions are stored in the provided {@link ImageSize}
	 * instance.
	 * </p>
	 *
	 * @param image either a {@code byte[]} containing encoded image data, or an
	 *              object whose string form is a file path or resource identifier
	 * @param size  an {@link ImageSize} instance that will be reset and updated
	 *              with the detected width and height
	 * @return {@code true} if the image was found and its dimensions were read;
	 *         {@code false} if the path is empty or the file does not exist
	 */
	public static boolean readImageSize(Object image, ImageSize size) {
		size.reset();
		decodeOptions.outMimeType = null;
		decodeOptions.outWidth = 0;
		decodeOptions.outHeight = 0;

		if (image instanceof byte[]) {
			byte[] pictureBytes = (byte[]) image;
			BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length, decodeOptions);
			size.setSize(decodeOptions.outWidth, decodeOptions.outHeight);
			return true;
		}
		String sourcePath = image.toString();
		if (StringUtils.isEmpty(sourcePath)) {
			return false;
		}

		File file = null;
		int resourceId = ResourceManager.findResourceId(sourcePath);
		if (resourceId > 0) {
			BitmapFactory.decodeResource(AppContext.getInstance().getResources(), resourceId, decodeOptions);
			size.setSize(decodeOptions.outWidth, decodeOptions.outHeight);
			return true;
		} else {
			file = findDensityVariant(sourcePath, MathUtils.getDensityDpi());
			if (file == null) {
				file = FileUtils.getFile(sourcePath);
				if (!file.exists()) {
					size.reset();
					return false;
				} else {
					if (decodeOptions.inDensity == 0) {
						decodeOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
					}
				}
			}
		}

		BitmapFactory.decodeFile(file.getPath(), decodeOptions);
		size.setSize(decodeOptions.outWidth, decodeOptions.outHeight);
		return true;
	}

	/**
	 * Attempts to find a density-specific alternative for the given image file
	 * path.
	 * <p>
	 * The density qualifier found in the file name is recognised among two
	 * qualifier sets. It is removed, then the qualifier of the same set matching
	 * {@code targetDensity} is inserted and the resulting file is checked; the
	 * search goes down density by density to the default density (160 dpi),
	 * returning the first variant that exists.
	 * </p>
	 * <p>
	 * An unsupported target density is logged and yields {@code null}.
	 * </p>
	 *
	 * @param imagePath     the original file path that may reference a density
	 *                      variant
	 * @param targetDensity the density (in dpi) for which an alternate should be
	 *                      found
	 * @return a {@link File} pointing to the alternate variant if found,
	 *         {@code null} otherwise
	 */
	private static File findDensityVariant(String imagePath, int targetDensity) {
		int qualifierPos = imagePath.indexOf(STRINGS[12]);
		if (qualifierPos > 0) {
			int extPos = imagePath.indexOf('.', qualifierPos);
			if (extPos > 0) {
				String suffix = imagePath.substring(qualifierPos, extPos).toLowerCase();
				boolean firstQualifierSet = suffix.equals(STRINGS[11]) || suffix.equals(STRINGS[10]) || suffix.equals(STRINGS[6]) || suffix.equals(STRINGS[13]) || suffix.equals(STRINGS[9]);
				boolean secondQualifierSet = suffix.equals(STRINGS[7]) || suffix.equals(STRINGS[4]) || suffix.equals(STRINGS[14]) || suffix.equals(STRINGS[5]) || suffix.equals(STRINGS[8]);

				if (firstQualifierSet || secondQualifierSet) {
					StringBuilder buffer = new StringBuilder(imagePath);
					buffer.delete(qualifierPos, extPos);
					// Walk down from the target density to the default density
					while (targetDensity != 160) {
						String qualifier;
						int nextDensity;
						if (targetDensity == 213 || targetDensity == 240) {
							qualifier = firstQualifierSet ? STRINGS[10] : STRINGS[4];
							nextDensity = 160;
						} else if (targetDensity == 280 || targetDensity == 320) {
							qualifier = firstQualifierSet ? STRINGS[6] : STRINGS[14];
							nextDensity = 240;
						} else if (targetDensity == 400 || targetDensity == 420 || targetDensity == 480) {
							qualifier = firstQualifierSet ? STRINGS[13] : STRINGS[5];
							nextDensity = 320;
						} else if (targetDensity == 560 || targetDensity == 640) {
							qualifier = firstQualifierSet ? STRINGS[9] : STRINGS[8];
							nextDensity = 480;
						} else {
							DebugLog.warning(STRINGS[3]);
							return null;
						}
						buffer.insert(qualifierPos, qualifier);
						File alternate = FileUtils.getFile(buffer.toString());
						if (alternate.exists()) {
							return alternate;
						}
						buffer.delete(qualifierPos, qualifierPos + qualifier.length());
						targetDensity = nextDensity;
					}
					buffer.insert(qualifierPos, firstQualifierSet ? STRINGS[11] : STRINGS[7]);
					File alternate = FileUtils.getFile(buffer.toString());
					if (alternate.exists()) {
						return alternate;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Decodes a byte array into a Bitmap using the provided options.
	 *
	 * @param pictureData the raw byte array to decode; must not be {@code null}
	 * @param options     decoding options including target size and sampling; if
	 *                    {@code null} a default instance is created
	 * @return the decoded bitmap, or {@code null} if the data could not be
	 *         interpreted as a valid image
	 */
	public static final Bitmap bitmapFromBytes(byte[] pictureData, DecodeOptions options) {
		if (options == null) {
			options = newDefaultOptions();
		}
		options.inInputShareable = true;
		options.inPurgeable = true;
		if (options.inDensity == 0) {
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		}

		Bitmap bitmap = null;
		if (options.hasFixedTarget()) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
			options.applySampleSize();
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
		} else {
			bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
		}

		return options.applyTransforms(bitmap);
	}

	/**
	 * Downloads and decodes a Bitmap from a network URL.
	 * <p>
	 * Checks that the required permission is granted before attempting the
	 * network request. The image is downloaded via {@link HttpURLConnection}
	 * and decoded from the response stream. If
	 * {@link DecodeOptions#hasFixedTarget()} is {@code true}, a two-pass decode
	 * strategy is used (bounds first, then actual data).
	 * </p>
	 *
	 * @param url     the URL to download the image from
	 * @param options decoding options; must not be {@code null}
	 * @return the decoded Bitmap, or {@code null} if decoding failed
	 * @throws IOException if the permission is not granted or the network
	 *                     request fails
	 */
	public static final Bitmap bitmapFromUrl(String url, DecodeOptions options) throws IOException {
		if (AppContext.getInstance().getContext().checkCallingOrSelfPermission(STRINGS[16]) != PackageManager.PERMISSION_GRANTED) {
			throw new IOException(ResourceLoader.getDefaultMessage(STRINGS[15], STRINGS[16]));
		}
		options.inPurgeable = true;
		if (options.inDensity == 0) {
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = null;

			Bitmap bitmap = null;
			if (options.hasFixedTarget()) {
				if (!VersionUtils.isAtLeast(AndroidVersion.KIT_KAT)) {
					input = new MarkAwareBufferedStream(connection.getInputStream());
				} else {
					input = new BufferedInputStream(connection.getInputStream());
				}
				if (input.markSupported()) {
					input.mark(128 * 1024);
				}
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(input, null, options);
				options.applySampleSize();
				options.inJustDecodeBounds = false;
				if (input.markSupported()) {
					input.reset();
				}
				bitmap = BitmapFactory.decodeStream(input, null, options);
			} else {
				bitmap = BitmapFactory.decodeStream(new BufferedInputStream(connection.getInputStream()), null, options);
			}

			return options.applyTransforms(bitmap);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Returns the shared {@link KeyedCache} of decoded {@link Bitmap} instances.
	 * <p>
	 * The cache is lazily initialized as a {@link BitmapCache} on first access.
	 * </p>
	 *
	 * @return the singleton bitmap cache instance
	 */
	public static final KeyedCache<Bitmap> getBitmapCache() {
		if (bitmapCache == null) {
			bitmapCache = new BitmapCache();
		}
		return bitmapCache;
	}

	/**
	 * Decodes a Bitmap from a source identified by a URL, file path, or resource ID.
	 * <p>
	 * For network URLs, delegates to {@link #bitmapFromUrl(String, DecodeOptions)}.
	 * If the extension is the one handled by {@link SvgDocument}, attempts
	 * rendering as Bitmap via {@link SvgDocument#renderResource} or
	 * {@link SvgDocument#renderPath}.
	 * </p>
	 * <p>
	 * For filesystem paths, searches for density-specific variants via
	 * {@link #findDensityVariant(String, int)} before falling back to
	 * {@link FileUtils#getFile(String)}.
	 * </p>
	 *
	 * @param sourcePath  the URL, file path, or application asset path
	 * @param options     decoding options; if {@code null} a default instance is
	 *                    created
	 * @param resources   the Android {@link Resources} instance used to look up
	 *                    application resources by their resource identifier
	 * @return the decoded Bitmap, or {@code null} if decoding failed
	 */
	public static final Bitmap bitmapFromSource(String sourcePath, DecodeOptions options, Resources resources) {
		if (StringUtils.isEmpty(sourcePath)) {
			return null;
		}

		File file = null;
		Bitmap bitmap = null;
		try {
			if (options == null) {
				options = new DecodeOptions();
			}

			if (options.exifCorrection) {
				options.exifOrientation = ExifOrientation.readOrientation(sourcePath);
			}

			boolean isSvg = FileUtils.extractPart(sourcePath, 8).equalsIgnoreCase(STRINGS[0]);

			//Tries to load a resource
			if (resources != null) {
				int resourceId = ResourceManager.findResourceId(sourcePath);
				if (resourceId > 0) {
					if (isSvg) {
						bitmap = SvgDocument.renderResource(resourceId, options.reqWidth, options.reqHeight);
						if (bitmap != null) {
							return bitmap;
						}
					}
					return bitmapFromResource(resources, resourceId, options);
				}
			}

			if (URLUtil.isNetworkUrl(sourcePath)) {
				return bitmapFromUrl(sourcePath, options);
			}

			if (isSvg) {
				bitmap = SvgDocument.renderPath(sourcePath, options.reqWidth, options.reqHeight);
				if (bitmap != null) {
					return bitmap;
				}
			}

			file = findDensityVariant(sourcePath, MathUtils.getDensityDpi());
			if (file == null) {
				file = FileUtils.getFile(sourcePath);
				if (!file.exists()) {
					return null;
				}
				if (options.inDensity == 0) {
					options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
				}
			}
			sourcePath = file.getPath();
			if (options.hasFixedTarget()) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(sourcePath, options);
				options.applySampleSize();
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(sourcePath, options);
			} else {
				bitmap = BitmapFactory.decodeFile(sourcePath, options);
			}
		} catch (Exception e) {
			DebugLog.logError(STRINGS[2] + sourcePath, e);
		}

		return options.applyTransforms(bitmap);
	}

	/**
	 * Creates a {@link Drawable} from an object.
	 * <p>
	 * The source depends on the object: a {@link DrawingImage} path or painter
	 * bitmap, a binary memo, or a path string. See
	 * {@link #bitmapFromObjet(WDObjet, DecodeOptions)} for details.
	 * </p>
	 *
	 * @param objet    the object containing image data
	 * @param options  decoding options
	 * @return a {@link Drawable} representing the decoded image, or {@code null} if
	 *         decoding failed
	 */
	public static Drawable drawableFromObjet(WDObjet objet, DecodeOptions options) {
		DrawingImage image = objet.checkType(DrawingImage.class);
		if (image != null) {
			String chemin = image.getCheminImage();
			if (!StringUtils.isEmpty(chemin)) {
				return drawableFromPath(chemin, options);
			} else {
				ImagePainter imagePeintre = image.getImagePeintre(4, false);
				if (imagePeintre != null) {
					return drawableFromBitmap((Bitmap) imagePeintre.getImage(), options);
				}
			}
		} else {
			if (objet.isMemoBinaire()) {
				return drawableFromBytes(objet.getDonneeBinaire(), options);
			}
			return drawableFromPath(objet.getString(), options);
		}
		return null;
	}

	/**
	 * Decodes a Bitmap from an Android resource identifier.
	 * <p>
	 * If options have a fixed target size, uses a two-pass decode like
	 * {@link #bitmapFromSource(String, DecodeOptions, Resources)}.
	 * </p>
	 *
	 * @param resources  the Android {@link Resources} instance used to look up
	 *                   application resources by their resource identifier
	 * @param resourceId the Android resource identifier
	 * @param options    decoding options; must not be {@code null}
	 * @return the decoded Bitmap, or {@code null} if decoding failed
	 */
	public static final Bitmap bitmapFromResource(Resources resources, int resourceId, DecodeOptions options) {
		options.inInputShareable = true;
		options.inPurgeable = true;
		Bitmap bitmap = null;
		if (options.hasFixedTarget()) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, resourceId, options);
			options.applySampleSize();
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
		} else {
			bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
		}

		return options.applyTransforms(bitmap);
	}

	/**
	 * Loads an SVG document by name and turns it into a {@link Drawable}.
	 * <p>
	 * If grid rows/columns are set, renders the document to a bitmap and splits
	 * it into an {@link AnimationDrawable} of frames. Otherwise, if flag 16 is
	 * set, creates a drawable at the requested size; else returns
	 * {@link SvgDocument#toPicture(SvgDocument)}.
	 * </p>
	 *
	 * @param assetName the SVG document name
	 * @param options   decoding options controlling sprite-sheet grid and sizing
	 * @return a {@link Drawable} containing the rendered SVG, or
	 *         {@code null} if the document could not be loaded
	 * @see SvgDocument#loadByName(String)
	 */
	private static Drawable drawableFromSvg(String assetName, DecodeOptions options) {
		SvgDocument svg = SvgDocument.loadByName(assetName);
		if (svg != null) {
			if (options.gridRows > 1 || options.gridColumns > 1) {
				RectF bounds = svg.getBounds(MathUtils.getDensityDpi());
				int width = 0;
				int height = 0;
				if (options.reqWidth > 0 && options.reqHeight > 0) {
					double scale = Math.min((double) options.reqWidth / (bounds.width() / options.gridColumns), (double) options.reqHeight / (bounds.height() / options.gridRows));
					width = (int) Math.round(bounds.width() * scale);
					height = (int) Math.round(bounds.height() * scale);
				} else {
					width = (int) bounds.width();
					height = (int) bounds.height();
				}
				Bitmap source = SvgDocument.renderDocument(svg, width, height);
				return spriteSheetToAnimation(source, options);
			} else {
				if (options.hasFlag(DecodeOptions.FLAG_BIT_16)) {
					return svg.createDrawable(options.reqWidth, options.reqHeight);
				}
				return SvgDocument.toPicture(svg);
			}
		}
		return null;
	}


	/**
	 * Decodes a Bitmap from an {@link InputStream}.
	 * <p>
	 * If options have a fixed target size, performs a two-pass decode:
	 * first reads bounds via {@code inJustDecodeBounds = true}, then reads the
	 * stream again with a sample size applied.
	 * </p>
	 *
	 * @param inputStream the input stream containing compressed bitmap data; must
	 *                    not be {@code null}
	 * @param options     decoding options; if {@code null} a default instance is
	 *                    created
	 * @return the decoded Bitmap, or {@code null} if the stream could not be
	 *         read as a valid image
	 */
	public static final Bitmap bitmapFromStream(InputStream inputStream, DecodeOptions options) {
		if (options == null) {
			options = newDefaultOptions();
		}
		options.inInputShareable = true;
		options.inPurgeable = true;
		if (options.inDensity == 0) {
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		}

		Bitmap bitmap = null;
		if (options.hasFixedTarget()) {
			// The stream is read twice (bounds, then pixels): it is marked and reset in between
			if (!inputStream.markSupported()) {
				inputStream = new BufferedInputStream(inputStream);
			}
			inputStream.mark(128 * 1024);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			options.applySampleSize();
			options.inJustDecodeBounds = false;
			try {
				inputStream.reset();
			} catch (IOException e) {
				DebugLog.logError(STRINGS[2], e);
				return null;
			}
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} else {
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		}

		return options.applyTransforms(bitmap);
	}

	/**
	 * Wraps a decoded {@link Bitmap} in the appropriate {@link Drawable} type.
	 * <p>
	 * If the options specify sprite-sheet grid dimensions (rows or columns &gt; 1),
	 * the bitmap is split into frames via {@link #spriteSheetToAnimation(Bitmap, DecodeOptions)}.
	 * Otherwise, either a {@link ScaledBitmapDrawable} (when buffer reuse is
	 * requested) or a standard {@link BitmapDrawable} is returned.
	 * </p>
	 *
	 * @param bitmap  the decoded Bitmap to wrap
	 * @param options decoding options controlling buffer reuse and sprite-sheet
	 *                behavior
	 * @return a {@link Drawable} wrapping the bitmap
	 * @see ScaledBitmapDrawable
	 * @see #spriteSheetToAnimation(Bitmap, DecodeOptions)
	 */
	private static Drawable drawableFromBitmap(Bitmap bitmap, DecodeOptions options) {
		if (options.gridRows > 1 || options.gridColumns > 1) {
			return spriteSheetToAnimation(bitmap, options);
		} else {
			return (options.reuseBuffer) ? new ScaledBitmapDrawable(bitmap) : new BitmapDrawable(AppContext.getInstance().getResources(), bitmap);
		}
	}

	/**
	 * Creates a new default {@link DecodeOptions} instance.
	 * <p>
	 * Returns a copy of the shared {@code defaultOptions} instance.
	 * </p>
	 *
	 * @return a fresh {@code DecodeOptions} with default configuration
	 */
	public static final DecodeOptions newDefaultOptions() {
		return defaultOptions.copy();
	}

	/**
	 * Loads a {@link Drawable} from a file path or resource identifier using
	 * default decode options.
	 * <p>
	 * Convenience method that creates a default {@link DecodeOptions} and
	 * delegates to {@link #drawableFromPath(String, DecodeOptions)}.
	 * </p>
	 *
	 * @param path the file path or resource identifier string
	 * @return a {@link Drawable} containing the decoded image, or {@code null}
	 *         if no source could be resolved
	 */
	public static Drawable loadDrawable(String path) {
		return drawableFromPath(path, newDefaultOptions());
	}

	private static String decodeString(char[] encoded) {
		for (int i = 0, len = encoded.length; len > i; ++i) {
			char c = encoded[i];
			int k;
			switch (i % 5) {
				case 0:
					k = 56;
					break;
				case 2:
					k = 126;
					break;
				case 3:
					k = 107;
					break;
				default:
					k = 5;
					break;
			}
			encoded[i] = (char) (c ^ k);
		}
		return new String(encoded).intern();
	}

	private static char[] toTokenizedString(String s) {
		char[] aString = s.toCharArray();
		int length = aString.length;
		if (length == 1) {
			aString[0] = (char) ((int) aString[0] ^ 5);
		}
		return aString;
	}
}
