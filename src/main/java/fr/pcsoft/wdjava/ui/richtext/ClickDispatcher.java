package fr.pcsoft.wdjava.ui.richtext;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Runnable posted on span click to execute the span callback.
 */
class ClickDispatcher implements Runnable
{
	final CallbackSpan	span;

	/**
	 * Builds a click dispatcher for {@code span}.
	 *
	 * @param span span to dispatch
	 */
	ClickDispatcher(CallbackSpan span)
	{
		this.span	= span;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run()
	{
		if(span.callback!=null)
		{
			// the span argument is passed as first parameter, if the callback has any
			final WDObjet	parameters[]=new WDObjet[span.callback.getParameterCount()];
			if(parameters.length >0) parameters[0]	=new WDChaine(span.argument);
			span.callback.execute(parameters);
		}
	}
}
