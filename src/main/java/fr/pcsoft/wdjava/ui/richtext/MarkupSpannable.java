/*
 * Builds styled text for a TextView as StyleVisitor callbacks arrive in reading order. Text and
 * inline pieces are appended. Each colour, size, font or flag style is held open in ouverts as a
 * zero-width span that grows with appended text, and fermer fixes it to its final range. An image
 * becomes one placeholder character carrying a DrawableSpan, and a link appends its label under a
 * CallbackSpan.
 */
package fr.pcsoft.wdjava.ui.richtext;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.resource.ResourceManager;

/**
 * {@link StyleVisitor} qui construit le texte stylé en spans Android. Un style commence à la position où il est lu
 * et court jusqu'à sa fin (drapeaux) ou jusqu'au style suivant du même genre (couleurs, taille, police), sinon
 * jusqu'à la fin du texte. Un lien appelle, au clic, la procédure qu'il nomme (de la fenêtre en cours) ; la vue
 * cible reçoit alors le mouvement qui rend les liens cliquables.
 */
final class MarkupSpannable extends SpannableStringBuilder implements StyleVisitor
{
	/**
	 * May be null; link spans are then still built, but no movement method is installed.
	 */
	private final TextView cible;
	/** Style ouvert de chaque genre : son span, posé de sa position de début jusqu'à la fin du texte. */
	private final Map<StyleKind, Object> ouverts = new EnumMap<>(StyleKind.class);

	MarkupSpannable(TextView cible)
	{
		this.cible = cible;
	}

	@Override
	public void applyNumericStyle(StyleKind style, double value)
	{
		// The size is rounded to a whole number, and the true flag makes AbsoluteSizeSpan read it
		// as dp, so 12.6 becomes 13 dp.
		ouvrir(style, new AbsoluteSizeSpan((int) Math.round(value), true));
	}

	@Override
	public void applyColorStyle(StyleKind style, int color)
	{
		ouvrir(style, style == StyleKind.BACKGROUND ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color));
	}

	@Override
	public void applyTextStyle(StyleKind style, String value)
	{
		if (style == StyleKind.FONT_NAME)
		{
			ouvrir(style, new TypefaceSpan(value));
			return;
		}
		// Any kind other than IMAGE reaching this point is treated as Base64 content; a null
		// drawable adds nothing to the text.
		Drawable image = style == StyleKind.IMAGE ? ResourceManager.getDrawable(value) : imageBinaire(value);
		if (image != null)
		{
			// Drawables start with empty bounds, so without this the image would take no space.
			image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
			int debut = length();
			// A single U+FFFC character is the placeholder that the DrawableSpan covers.
			append('\uFFFC');
			setSpan(new DrawableSpan(image), debut, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	public void applyFlagStyle(StyleKind style, boolean starting)
	{
		if (!starting)
		{
			fermer(style);
		}
		else if (!ouverts.containsKey(style))
		{
			// A start for a flag that is already open is ignored, so the span keeps its first
			// start position instead of restarting.
			ouvrir(style, style == StyleKind.BOLD ? new StyleSpan(Typeface.BOLD) : style == StyleKind.ITALIC
				? new StyleSpan(Typeface.ITALIC) : style == StyleKind.UNDERLINE ? new UnderlineSpan() : new StrikethroughSpan());
		}
	}

	/** Champs du lien (séparés par des tabulations) : texte affiché, procédure appelée, paramètre passé, souligné ("1") ou non. */
	@Override
	public void applyLinkStyle(StyleKind style, String... parts)
	{
		// parts must hold at least four entries. The procedure is looked up only when a current
		// window exists; otherwise the span carries a null callback.
		WDCallback procedure = WDContexte.getMaFenetre() != null ? WDCallback.fromMethod(parts[1], WDContexte.getMaFenetre()) : null;
		int debut = length();
		append(parts[0]);
		setSpan(new CallbackSpan(procedure, parts[2], "1".equals(parts[3])), debut, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (cible != null)
		{
			// Without LinkMovementMethod the TextView would not pass clicks to the link spans.
			cible.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	@Override
	public void appendText(String text)
	{
		append(text);
	}

	private void ouvrir(StyleKind style, Object span)
	{
		// Closing first ends any earlier span of the same kind at the current position, so a new
		// colour, size or font takes over from here.
		fermer(style);
		ouverts.put(style, span);
		// A SPAN_MARK_POINT span on an empty range stretches as text is appended at its end, so it
		// keeps covering new text until fermer fixes it.
		setSpan(span, length(), length(), Spanned.SPAN_MARK_POINT);
	}

	private void fermer(StyleKind style)
	{
		Object span = ouverts.remove(style);
		if (span != null)
		{
			int debut = getSpanStart(span);
			removeSpan(span);
			// A span with no text since it opened is dropped instead of being re-added empty. For
			// example, opened at 5 and closed at length 5 it is removed; closed at length 9 it
			// covers 5 to 9.
			if (length() > debut)
			{
				setSpan(span, debut, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private static Drawable imageBinaire(String base64)
	{
		// An empty decode returns null, so no image is inserted.
		byte[] octets = Base64.decode(base64, Base64.DEFAULT);
		return octets.length == 0 ? null : new BitmapDrawable(AppContext.getInstance().getResources(),
			BitmapFactory.decodeByteArray(octets, 0, octets.length));
	}
}
