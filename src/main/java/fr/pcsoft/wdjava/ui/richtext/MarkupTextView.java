package fr.pcsoft.wdjava.ui.richtext;

import android.text.Spanned;
import android.widget.TextView;

/**
 * Helper applying the markup to a {@link TextView}.<br>
 * <br>
 * If an invalid tag is found, the tag is displayed as text, as it was. Then, parsing resumes.
 */
public class MarkupTextView
{

	/**
	 * Sets the markups to a text view.
	 *
	 * @param target 	TextView
	 * @param source	markupped-String
	 */
	public static final void setMarkupText(final TextView target,final String source)
	{
		if(MarkupParser.hasEscapeChar(source))
		{
			final MarkupSpannable visitor	=new MarkupSpannable(target);
			MarkupParser.parseMarkup(source, visitor);		

			target.setText(visitor, TextView.BufferType.SPANNABLE);
		}
		else target.setText(source, TextView.BufferType.NORMAL);
	}

	/**
	 * Returns a text string as a Spanned interface
	 *
	 * @param source 	Markuped String
	 * @return 		Spanned text
	 */
	public static final Spanned toSpanned(String source)
	{
		final MarkupSpannable visitor	=new MarkupSpannable(null);
		MarkupParser.parseMarkup(source, visitor);	

		return visitor;
	}

}
