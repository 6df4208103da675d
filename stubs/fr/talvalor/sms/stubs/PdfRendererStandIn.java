package fr.talvalor.sms.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tient lieu du moteur PDF d'Android (android.graphics.pdf.PdfRenderer, bibliothèque native absente sous
 * Robolectric ; déclaré dans robolectric.properties). Il lit le fichier pour compter ses pages et la taille de
 * chacune (MediaBox, en points) ; une page rendue est une page blanche de cette taille.
 */
@Implements(PdfRenderer.class)
public class PdfRendererStandIn
{
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
	private static final Pattern TAILLE = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

	/** Tailles des pages (largeur, hauteur en points) de chaque document ouvert. */
	private static final Map<PdfRenderer, ArrayList<int[]>> documents = new WeakHashMap<>();

	@RealObject
	private PdfRenderer renderer;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor fichier) throws IOException
	{
		ByteArrayOutputStream contenu = new ByteArrayOutputStream();
		try (InputStream entree = new FileInputStream(fichier.getFileDescriptor()))
		{
			byte[] tampon = new byte[8192];
			int lus;
			while ((lus = entree.read(tampon)) > 0)
			{
				contenu.write(tampon, 0, lus);
			}
		}
		String texte = new String(contenu.toByteArray(), StandardCharsets.ISO_8859_1);
		if (!texte.startsWith("%PDF"))
		{
			throw new IOException("file not in PDF format or corrupted");
		}
		// Chaque objet page, avec sa MediaBox ou celle héritée du premier arbre de pages
		int[] defaut = {612, 792};
		Matcher m = TAILLE.matcher(texte);
		if (m.find())
		{
			defaut = taille(m);
		}
		ArrayList<int[]> pages = new ArrayList<>();
		Matcher p = PAGE.matcher(texte);
		while (p.find())
		{
			int fin = texte.indexOf("endobj", p.end());
			Matcher t = TAILLE.matcher(texte.substring(texte.lastIndexOf("obj", p.start()), fin < 0 ? texte.length() : fin));
			pages.add(t.find() ? taille(t) : defaut);
		}
		synchronized (documents)
		{
			documents.put(renderer, pages);
		}
	}

	private static int[] taille(Matcher m)
	{
		return new int[] {Math.round(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1))), Math.round(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)))};
	}

	private static ArrayList<int[]> pages(PdfRenderer renderer)
	{
		synchronized (documents)
		{
			return documents.get(renderer);
		}
	}

	@Implementation
	protected int getPageCount()
	{
		return pages(renderer).size();
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index)
	{
		if (index < 0 || index >= getPageCount())
		{
			throw new IllegalArgumentException("Invalid page index");
		}
		try
		{
			java.lang.reflect.Constructor<PdfRenderer.Page> c = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
			c.setAccessible(true);
			return c.newInstance(renderer, index);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected void close()
	{
		synchronized (documents)
		{
			documents.remove(renderer);
		}
	}

	/** Une page : sa taille en points ; la rendre donne une page blanche. */
	@Implements(PdfRenderer.Page.class)
	public static class Page
	{
		private int[] taille;

		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index)
		{
			taille = pages(renderer).get(index);
		}

		/**
		 * Android allows one open page per renderer and throws IllegalStateException from openPage
		 * until that page is closed; this stub keeps no such state, and Page.close does nothing.
		 */
		@Implementation
		protected int getWidth()
		{
			return taille[0];
		}

		@Implementation
		protected int getHeight()
		{
			return taille[1];
		}

		/**
		 * This only paints the whole bitmap white, ignoring the clip rectangle, matrix and mode,
		 * whereas Android's renderer draws the page content inside the clip and throws for a mode
		 * other than display or print.
		 */
		@Implementation
		protected void render(Bitmap destination, Rect zone, Matrix transformation, int mode)
		{
			destination.eraseColor(Color.WHITE);
		}

		@Implementation
		protected void close()
		{
		}
	}
}
