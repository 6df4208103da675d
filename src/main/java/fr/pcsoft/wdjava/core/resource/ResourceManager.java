/*
 * Maps resource names registered at runtime to Android resource ids and serves them as URIs,
 * streams, drawables, checksums and copied files. registerResource stores each normalized name in
 * RESOURCE_IDS, and findResourceId resolves later lookups against that map, falling back to a
 * match on the bare file name; copyToFile, copyFilesMatching, openStreamByName and getUri all
 * build on that lookup. A second group of small wrappers asks Resources.getIdentifier for a name
 * of a fixed resource type, retrying with a fully qualified form. Fonts live apart in a lazily
 * created KeyedCache, filled by registerFont and searched by style in findTypeface. Every string
 * constant is produced once in the static initializer through sneakyDecode, before any method can
 * read it.
 */
package fr.pcsoft.wdjava.core.resource;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.compat.ApiCompat;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.ContextException;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.KeyedCache;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.font.FontFace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class ResourceManager {
    public static final String EXT_6;
    public static final String EXT_4;
    private static final String SHARED_DIR_PREFIX;
    public static final String EXT_9;
    public static final String EXT_10;
    public static final String EXT_1;
    private static final String STORAGE_DIR_PREFIX;
    private static final String APP_DIR_PREFIX;
    public static final String RESOURCE_PREFIX;
    public static final String EXT_3;
    public static final String EXT_8;
    public static final String EXT_7;
    private static final String DATA_DIR_PREFIX;
    public static final String EXT_5;
    public static final String QUALIFIER_SEPARATOR;
    public static final String EXT_2;
    /**
     * Resource type arguments, separators, formats and log or exception texts, read by fixed index
     * at each call site, so moving an entry changes what that call site receives.
     */
    private static final String[] STRINGS;
    /**
     * Normalized registered name to resource id; filled only by registerResource, read by lookup,
     * listing and bulk copy, and never cleared, so registering a name twice keeps the later id.
     */
    private static final HashMap<String, Integer> RESOURCE_IDS;
    /**
     * Stays null until the first registerFont call, so findTypeface returns null before any font
     * is registered; one normalized key may hold several FontFace entries, one per registration.
     */
    private static KeyedCache<String, FontFace> fontCache;

    /**
     * Joins the registered names that contain no path separator, with STRINGS[9] between them; the
     * order follows HashMap iteration and is not stable, and an empty map gives an empty string.
     */
    public static final String listNames() {
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = RESOURCE_IDS.keySet().iterator();

        while (iterator.hasNext()) {
            String name = iterator.next();
            if (isPlainFileName(name)) {
                if (builder.length() > 0) {
                    builder.append(STRINGS[9]);
                }

                builder.append(name);
            }
        }

        return builder.toString();
    }

    /**
     * Chooses among three URI forms: a resource URI when the name is registered with a positive
     * id, a file URI for an existing local file, or the name parsed as-is.
     */
    public static final Uri getUri(String name) {
        int id = findResourceId(name);
        if (id > 0) {
            Resources resources = AppContext.getInstance().getResources();
            return (new Uri.Builder()).scheme(STRINGS[15]).authority(resources.getResourcePackageName(id)).appendPath(resources.getResourceTypeName(id)).appendPath(resources.getResourceEntryName(id)).build();
        } else if (!URLUtil.isNetworkUrl(name) && name.indexOf(STRINGS[14]) <= 0) {
            File file = FileUtils.getFile(name);
            // A local path whose file does not exist yields null rather than a URI.
            return file.exists() ? WDAppUtils.getUriForFile(file) : null;
        } else {
            return Uri.parse(name);
        }
    }

    /**
     * Looks the name up directly through Android rather than through RESOURCE_IDS; with exactName
     * false the STRINGS[2] suffix is appended after NameUtils.toResourceName conversion, and the
     * type is the same one getRawId uses.
     */
    public static InputStream openRawByName(String name, boolean exactName) {
        if (StringUtils.isEmpty(name)) {
            return null;
        } else {
            String resourceName = NameUtils.toResourceName(name, null);
            if (!exactName) {
                resourceName = resourceName + STRINGS[2];
            }

            AppContext context = AppContext.getInstance();
            Resources resources = context.getResources();
            int id = resources.getIdentifier(resourceName, STRINGS[1], context.getPackageName());
            // getIdentifier returns 0 when nothing matches, so an unknown name gives null instead
            // of an exception.
            return id > 0 ? resources.openRawResource(id) : null;
        }
    }

    /**
     * Looks up through getDrawableId, not RESOURCE_IDS; a missing name is reported by the debug
     * assertion and then returns null.
     */
    public static final Drawable getDrawable(String name) {
        int id = getDrawableId(name);
        DebugLog.assertNotEquals(id, 0L, STRINGS[8] + name);
        return id > 0 ? AppContext.getInstance().getResources().getDrawable(id) : null;
    }

    /**
     * Returns the first font of exactly the requested style, else the last NORMAL font seen, else
     * the first usable font, else null. Example with entries bold, normal, italic in that order:
     * asking for italic returns italic; asking for bold-italic first sets found to bold, then
     * replaces it with normal, which is returned. Derived fonts are skipped unless includeDerived
     * is true, and entries whose typeface is null are removed from the returned list.
     */
    public static final FontFace findTypeface(String name, int style, boolean includeDerived) {
        FontFace found = null;
        if (fontCache != null) {
            List<FontFace> fonts = fontCache.getAll(StringUtils.normalize(name));
            if (fonts != null) {
                Iterator<FontFace> iterator = fonts.iterator();

                while (iterator.hasNext()) {
                    FontFace font = iterator.next();
                    if (!font.isDerived() || includeDerived) {
                        Typeface typeface = font.getTypeface();
                        if (typeface == null) {
                            iterator.remove();
                        } else {
                            if (found == null) {
                                found = font;
                            }

                            int fontStyle = typeface.getStyle();
                            if (fontStyle == style) {
                                return font;
                            }

                            // Prefer the regular style when no exact match exists
                            if (fontStyle == Typeface.NORMAL) {
                                found = font;
                            }
                        }
                    }
                }
            }
        }

        return found;
    }

    /**
     * Normalizes the key with the same StringUtils.normalize that findTypeface uses, so both
     * methods agree on names; each call adds another entry under the key instead of replacing one.
     */
    public static final void registerFont(String name, String path, int style) {
        if (fontCache == null) {
            fontCache = new KeyedCache<>();
        }

        fontCache.add(StringUtils.normalize(name), new FontFace(name, path, style));
    }

    /**
     * With a '*' or '?' in filter, copies every plain-named registered resource whose name matches
     * the wildcard, case-insensitively, into destination and returns how many were copied; without
     * one, filter is taken as a single resource name and 1 is returned after copyToFile succeeds.
     * Throws FileException when destination exists but is not a directory, or cannot be created.
     */
    public static final int copyFilesMatching(String filter, String destination) throws FileException {
        Pattern pattern = null;
        boolean hasWildcard = false;
        boolean matchAll = false;
        if (filter.indexOf('*') >= 0 || filter.indexOf('?') >= 0) {
            matchAll = filter.equals("");
            if (!matchAll) {
                pattern = Pattern.compile(StringUtils.wildcardToRegex(filter, true), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            }

            hasWildcard = true;
        }

        if (hasWildcard) {
            File directory = FileUtils.getFile(destination);
            // An existing plain file at destination is rejected, because every match must be
            // written inside a directory.
            if (!directory.exists() || directory.isDirectory()) {
                if (!directory.exists() && !directory.mkdirs()) {
                    throw new FileException(ResourceLoader.getDefaultMessage(STRINGS[16], destination));
                }

                int count = 0;
                Iterator<String> iterator = RESOURCE_IDS.keySet().iterator();

                while (iterator.hasNext()) {
                    String name = iterator.next();
                    if (isPlainFileName(name)) {
                        if (!matchAll) {
                            // Names that fail the pattern are skipped and not counted.
                            if (pattern == null || !pattern.matcher(name).matches()) {
                                continue;
                            }

                            // Copies always overwrite here, so files with the same name already in
                            // the directory are replaced.
                            copyToFile(name, destination, true);
                            ++count;
                        } else {
                            copyToFile(name, destination, true);
                            ++count;
                        }
                    }
                }

                return count;
            } else {
                throw new FileException(ResourceLoader.getDefaultMessage(STRINGS[16], destination));
            }
        } else {
            copyToFile(filter, destination, true);
            return 1;
        }
    }

    /**
     * Returns the registered id for a name, or -1 when none is found. The optional RESOURCE_PREFIX
     * is stripped before normalizing, so the same resource is found with or without it.
     */
    public static final int findResourceId(String name) {
        if (RESOURCE_IDS == null) {
            return -1;
        } else {
            String key = StringUtils.normalize(name.startsWith(RESOURCE_PREFIX) ? name.substring(RESOURCE_PREFIX.length()) : name);
            // Drop a known qualifier placed between the separator and the extension
            int start = key.indexOf(QUALIFIER_SEPARATOR);
            // Requires the separator after position 0; a separator at the very start is left
            // alone.
            if (start > 0) {
                int end = key.indexOf('.', start);
                if (end > 0) {
                    StringBuilder builder = new StringBuilder(key);
                    // The checked text runs from the separator up to but not including the next
                    // '.', so it includes the separator. Example: separator at index 4 and '.' at
                    // index 8 means characters 4 to 7 are compared with the known values and, on a
                    // match, deleted before the map lookup.
                    if (isKnownExtension(builder.substring(start, end))) {
                        builder.delete(start, end);
                        key = builder.toString();
                    }
                }
            }

            Integer id = RESOURCE_IDS.get(key);
            if (id != null) {
                return id;
            } else if (key.indexOf('/') != -1) {
                return -1;
            } else if (key.indexOf('\\') != -1) {
                return -1;
            } else {
                // Fallback for a bare name: compares it, ignoring case, with the part
                // FileUtils.extractPart returns for each registered name; the first match in
                // HashMap order wins, so two registered paths sharing that part give either id.
                Iterator<String> iterator = RESOURCE_IDS.keySet().iterator();

                while (iterator.hasNext()) {
                    String registeredName = iterator.next();
                    if (FileUtils.extractPart(registeredName, 12).equalsIgnoreCase(key)) {
                        id = RESOURCE_IDS.get(registeredName);
                        if (id != null) {
                            return id;
                        }
                    }
                }

                return -1;
            }
        }
    }

    /**
     * Like the other one-line id getters below, passes a fixed type from STRINGS to getIdentifier
     * and gets 0 when neither lookup finds the name.
     */
    public static final int getLocaleId(String name) {
        return getIdentifier(name, STRINGS[13]);
    }

    /**
     * Lowercases the suffix before comparing, so it matches only if the ten EXT constants are
     * themselves lowercase.
     */
    private static boolean isKnownExtension(String suffix) {
        String lower = suffix.toLowerCase();
        return lower.equals(EXT_1) || lower.equals(EXT_2) || lower.equals(EXT_3) || lower.equals(EXT_4) || lower.equals(EXT_5) || lower.equals(EXT_6) || lower.equals(EXT_7) || lower.equals(EXT_8) || lower.equals(EXT_9) || lower.equals(EXT_10);
    }

    public static final int getLayoutId(String name) {
        return getIdentifier(name, STRINGS[3]);
    }

    public static final int getMenuId(String name) {
        return getIdentifier(name, STRINGS[17]);
    }

    /**
     * Tries the plain name with its type and package first; getIdentifier returns 0 when no
     * resource matches, and only then is the formatted STRINGS[18] name built from package, type
     * and name.
     */
    private static int getIdentifier(String name, String type) {
        AppContext context = AppContext.getInstance();
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int id = resources.getIdentifier(name, type, packageName);
        if (id == 0) {
            // Retry with the fully qualified resource name
            return resources.getIdentifier(StringUtils.format(STRINGS[18], new String[]{packageName, type, name}), null, null);
        }

        return id;
    }

    /**
     * Records the id under the normalized name, then, when a destination is given, copies the
     * resource there; a failed copy is only logged, so the registration still stands.
     */
    public static final void registerResource(String name, int id, String destination) {
        RESOURCE_IDS.put(StringUtils.normalize(name), new Integer(id));
        if (!StringUtils.isEmpty(destination)) {
            try {
                // destination is non-empty inside this branch, so overwrite is false and a file
                // already at that path is kept.
                copyToFile(name, destination, StringUtils.isEmpty(destination));
            } catch (FileException e) {
                DebugLog.logError(STRINGS[4] + name, e);
            }
        }

    }

    /**
     * Computes the CRC32 of the raw resource by reading it in 4096-byte chunks; any IOException or
     * a null stream gives 0.
     */
    public static final long getCrc(int id) {
        Resources resources = AppContext.getInstance().getResources();
        InputStream stream = null;

        try {
            stream = resources.openRawResource(id);
            if (stream != null) {
                CRC32 crc = new CRC32();
                byte[] buffer = new byte[4096];
                int read;

                while ((read = stream.read(buffer)) >= 0) {
                    crc.update(buffer, 0, read);
                }

                return crc.getValue();
            }

            // 0 is also a possible real checksum, so a caller cannot tell a read failure from that
            // value.
            return 0L;
        } catch (IOException e) {
            return 0L;
        } finally {
            StreamUtils.closeQuietly(stream);
        }
    }

    /**
     * Copies a registered resource to destination, creating parent folders; throws FileException
     * when the name is not registered or the copy fails.
     */
    public static final void copyToFile(String name, String destination, boolean overwrite) throws FileException {
        int id = findResourceId(name);
        if (id == -1) {
            throw new FileException(ResourceLoader.getDefaultMessage(STRINGS[11], name), ResourceLoader.getDefaultMessage(STRINGS[12], new String[0]));
        } else {
            BufferedOutputStream out = null;
            BufferedInputStream in = null;

            // An empty destination makes the resource name itself the target path.
            if (destination.equals("")) {
                destination = name;
            } else if (destination.indexOf('#') >= 0) {
                // Replace a directory prefix with the matching directory path
                for (int index = 0; index < 4; ++index) {
                    String prefix;
                    switch (index) {
                        case 0:
                        default:
                            prefix = APP_DIR_PREFIX;
                            break;
                        case 1:
                            prefix = DATA_DIR_PREFIX;
                            break;
                        case 2:
                            prefix = SHARED_DIR_PREFIX;
                            break;
                        case 3:
                            prefix = STORAGE_DIR_PREFIX;
                    }

                    // Prefixes are tested in order app, data, shared, storage, and only the first
                    // one that destination starts with is replaced.
                    if (destination.startsWith(prefix)) {
                        File directory;
                        switch (index) {
                            case 1:
                                directory = AppContext.getInstance().getDataDirectory();
                                break;
                            case 2:
                                directory = VersionUtils.getSharedDirectory();
                                break;
                            case 3:
                                String storagePath = null;

                                try {
                                    storagePath = ApiCompat.getInstance().getStoragePath();
                                } catch (ContextException e) {
                                    // Falls back to the default storage directory below
                                }

                                // An empty storage path, or one that could not be read because of
                                // a ContextException, falls back to the STRINGS[10] folder under
                                // the root directory.
                                if (!StringUtils.isEmpty(storagePath)) {
                                    directory = new File(storagePath);
                                } else {
                                    directory = new File(AppContext.getInstance().getRootDirectory(), STRINGS[10]);
                                }
                                break;
                            default:
                                directory = AppContext.getInstance().getAppDirectory();
                        }

                        // With no directory available the prefix is replaced by an empty string.
                        String path = directory != null ? FileUtils.normalizePath(directory.getPath()) : "";
                        destination = StringUtils.replace(destination, prefix, path);
                        break;
                    }
                }
            }

            try {
                File file = FileUtils.getFile(destination);
                // An existing plain file is left untouched when overwrite is false and the method
                // returns silently; an existing directory instead makes the target a file inside
                // it, and overwrite is not checked for that inner file.
                if (file.exists()) {
                    if (!file.isDirectory()) {
                        if (!overwrite) {
                            return;
                        }
                    } else {
                        // The file name inside the directory comes from FileUtils.extractPart
                        // applied to the resource name.
                        file = new File(file, FileUtils.extractPart(name, 12));
                    }
                }

                File parent = file.getParentFile();
                if (parent != null) {
                    if (!parent.exists()) {
                        // The result of mkdirs is not checked; if the folders cannot be made,
                        // createNewFile or FileOutputStream then throws an IOException, which is
                        // reported as a FileException.
                        parent.mkdirs();
                    }
                }

                file.createNewFile();
                in = new BufferedInputStream(openRawStream(id));
                out = new BufferedOutputStream(new FileOutputStream(file));
                byte[] buffer = new byte[4096];

                while (true) {
                    int read;
                    // Copying stops at end of stream or at a read that returns 0 bytes.
                    if ((read = in.read(buffer)) <= 0) {
                        break;
                    }

                    out.write(buffer, 0, read);
                }

                // Flushing before finally closes the stream makes write errors reach the
                // IOException handler instead of being swallowed by the quiet close.
                out.flush();
            } catch (IOException e) {
                throw new FileException(ResourceLoader.getDefaultMessage(STRINGS[11], name), e.getMessage());
            } catch (Resources.NotFoundException e) {
                throw new FileException(ResourceLoader.getDefaultMessage(STRINGS[11], name), ResourceLoader.getDefaultMessage(STRINGS[12], new String[0]));
            } finally {
                // Each close is attempted separately so a failure closing the output does not
                // leave the input open.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    public static final int getRawId(String name) {
        return getIdentifier(name, STRINGS[1]);
    }

    /**
     * A negative id, such as the -1 from findResourceId, is refused up front; any failure opening
     * the resource is rethrown as an IOException whose message carries the id.
     */
    public static InputStream openRawStream(int id) throws IOException {
        if (id < 0) {
            throw new IOException(STRINGS[19]);
        } else {
            try {
                return AppContext.getInstance().getResources().openRawResource(id);
            } catch (Exception e) {
                throw new IOException(STRINGS[20] + id + "");
            }
        }
    }

    /**
     * Accepts id 0 as well as positive ids, unlike getUri; an unregistered name or a failure while
     * opening gives null, the latter also being logged.
     */
    public static final InputStream openStreamByName(String name) {
        int id = findResourceId(name);
        if (id >= 0) {
            try {
                return AppContext.getInstance().getResources().openRawResource(id);
            } catch (Exception e) {
                DebugLog.logError(STRINGS[21] + name, e);
                return null;
            }
        }

        return null;
    }

    public static final int getColorId(String name) {
        return getIdentifier(name, STRINGS[0]);
    }

    public static final int getStyleId(String name) {
        return getIdentifier(name, STRINGS[7]);
    }

    public static final int getDimenId(String name) {
        return getIdentifier(name, STRINGS[5]);
    }

    public static final int getDrawableId(String name) {
        return getIdentifier(name, STRINGS[6]);
    }

    /**
     * Used by listNames and copyFilesMatching so names registered with a path are left out of
     * listings and bulk copies.
     */
    private static final boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * XORs each character in place with one of five keys chosen by position modulo 5, so the
     * passed array is changed, then returns the interned string.
     */
    private static String sneakyDecode(char[] chars) {
        int length = chars.length;

        for (int index = 0; length > index; ++index) {
            char current = chars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 52;
            }

            chars[index] = (char) (current ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * A one-character value is XORed once here before sneakyDecode applies its own cycle; longer
     * values pass through unchanged.
     */
    private static char[] toCharArray(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 52);
        }

        return chars;
    }

    static {
        // Every constant and all 22 STRINGS entries are filled before the maps are set up, so no
        // method can run with an unset string.
        String[] strings = new String[22];
        EXT_6 = sneakyDecode(toCharArray(""));
        EXT_4 = sneakyDecode(toCharArray(""));
        SHARED_DIR_PREFIX = sneakyDecode(toCharArray(""));
        EXT_9 = sneakyDecode(toCharArray(""));
        EXT_10 = sneakyDecode(toCharArray(""));
        EXT_1 = sneakyDecode(toCharArray(""));
        STORAGE_DIR_PREFIX = sneakyDecode(toCharArray(""));
        APP_DIR_PREFIX = sneakyDecode(toCharArray(""));
        RESOURCE_PREFIX = sneakyDecode(toCharArray(""));
        EXT_3 = sneakyDecode(toCharArray(""));
        EXT_8 = sneakyDecode(toCharArray(""));
        EXT_7 = sneakyDecode(toCharArray(""));
        DATA_DIR_PREFIX = sneakyDecode(toCharArray(""));
        EXT_5 = sneakyDecode(toCharArray(""));
        QUALIFIER_SEPARATOR = sneakyDecode(toCharArray(""));
        EXT_2 = sneakyDecode(toCharArray(""));
        strings[0] = sneakyDecode(toCharArray(""));
        strings[1] = sneakyDecode(toCharArray(""));
        strings[2] = sneakyDecode(toCharArray(""));
        strings[3] = sneakyDecode(toCharArray(""));
        strings[4] = sneakyDecode(toCharArray(""));
        strings[5] = sneakyDecode(toCharArray(""));
        strings[6] = sneakyDecode(toCharArray(""));
        strings[7] = sneakyDecode(toCharArray(""));
        strings[8] = sneakyDecode(toCharArray(""));
        strings[9] = sneakyDecode(toCharArray(""));
        strings[10] = sneakyDecode(toCharArray(""));
        strings[11] = sneakyDecode(toCharArray(""));
        strings[12] = sneakyDecode(toCharArray(""));
        strings[13] = sneakyDecode(toCharArray(""));
        strings[14] = sneakyDecode(toCharArray(""));
        strings[15] = sneakyDecode(toCharArray(""));
        strings[16] = sneakyDecode(toCharArray(""));
        strings[17] = sneakyDecode(toCharArray(""));
        strings[18] = sneakyDecode(toCharArray(""));
        strings[19] = sneakyDecode(toCharArray(""));
        strings[20] = sneakyDecode(toCharArray(""));
        strings[21] = sneakyDecode(toCharArray(""));
        STRINGS = strings;
        RESOURCE_IDS = new HashMap<>();
        // Left null so registerFont creates the cache on first use.
        fontCache = null;
    }
}
