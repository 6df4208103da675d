package fr.pcsoft.wdjava.ui.richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * {@link ClickableSpan} bound to a callback. Clicking the span posts the callback
 * execution through {@link ThreadUtils}.
 */
final class CallbackSpan extends ClickableSpan
{
	final WDCallback	callback;
	final String		argument;
	private boolean	underlined;

	/**
	 * Builds a span dispatching {@code callback} with {@code argument} on click.
	 *
	 * @param callback   callback to execute on click
	 * @param argument   text argument passed to the callback
	 * @param underlined whether the default link rendering is kept
	 */
	public CallbackSpan(WDCallback callback, String argument, boolean underlined)
	{
		super();
		this.callback	= callback;
		this.argument	= argument;
		this.underlined	= underlined;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * The callback execution is posted instead of being run directly.
	 */
	@Override
	public void onClick(View widget)
	{
		ThreadUtils.getHandler().post(new ClickDispatcher(this));
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Keeps the default link rendering only when it was requested.
	 */
	@Override
	public void updateDrawState(TextPaint ds)
	{
		if(underlined) super.updateDrawState(ds);
	}
}
