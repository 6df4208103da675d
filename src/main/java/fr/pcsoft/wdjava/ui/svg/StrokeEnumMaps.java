/*
 * Builds lookup tables that turn StrokeJoin, StrokeCap and LengthUnit ordinals into small fixed
 * case numbers, so switches keep working if the enum order changes. Each array is sized to its
 * enum, and any constant given no number stays at 0, so that value falls to a switch's default.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.ui.dessin.peintre.StrokeCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.StrokeJoin;

// Ordinal tables for switches on the stroke join, stroke cap and length unit enums
class StrokeEnumMaps
{
	static final int[] joinMap = new int[StrokeJoin.values().length];
	static final int[] capMap;
	static final int[] unitMap;

	static
	{
		// NoSuchFieldError is swallowed so class initialisation still succeeds if a constant is
		// missing at run time; that slot simply stays 0.
		try
		{
			joinMap[StrokeJoin.MITER.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			joinMap[StrokeJoin.ROUND.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			joinMap[StrokeJoin.BEVEL.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{}
		capMap = new int[StrokeCap.values().length];
		try
		{
			capMap[StrokeCap.BUTT.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			capMap[StrokeCap.ROUNDED.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			capMap[StrokeCap.SQUARE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{}
		// Units get the numbers 1 to 9; for example, unitMap[LengthUnit.percent.ordinal()] is 9
		// whatever ordinal percent has.
		unitMap = new int[LengthUnit.values().length];
		try
		{
			unitMap[LengthUnit.px.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			unitMap[LengthUnit.em.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			unitMap[LengthUnit.ex.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			unitMap[LengthUnit.in.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			unitMap[LengthUnit.cm.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			unitMap[LengthUnit.mm.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			unitMap[LengthUnit.pt.ordinal()] = 7;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			unitMap[LengthUnit.pc.ordinal()] = 8;
		}
		catch (NoSuchFieldError e)
		{}
		try
		{
			unitMap[LengthUnit.percent.ordinal()] = 9;
		}
		catch (NoSuchFieldError e)
		{}
	}
}
