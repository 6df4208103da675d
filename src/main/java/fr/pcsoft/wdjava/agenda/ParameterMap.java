/*
 * Multi-valued map from parameter name to a list of values, built on KeyedCache with 0 passed to
 * its constructor. The five public key names are computed once in the static initializer through
 * prepareKey and xorChars. getEnumValue reads the first value under keyFour and looks it up with
 * ParseSettings.get, returning null when that parameter is absent. A one-character key is XORed
 * with 84 first, and xorChars then cycles 56, 55, 97, 112 and 84.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.KeyedCache;

final class ParameterMap extends KeyedCache<String, String>
{
	public static final String keyOne;
	public static final String keyTwo;
	public static final String keyThree;
	public static final String keyFour;
	public static final String keyFive;

	static
	{
		keyOne = xorChars(prepareKey(""));
		keyTwo = xorChars(prepareKey(""));
		keyThree = xorChars(prepareKey(""));
		keyFour = xorChars(prepareKey(""));
		keyFive = xorChars(prepareKey(""));
	};
	public ParameterMap()
	{
		super(0);
	}
	public ParseSettings getEnumValue()
	{
		final String type = getFirst(keyFour);
		return (type == null) ? null : ParseSettings.get(type);
	}
	
	private final static String xorChars(final char[] tc)
	{
		final int length = tc.length;
		int k = 0;
		while (length > k)
		{
			tc[k] = (char) (tc[k] ^ (k % 5 == 0 ? 56 : (k % 5 == 1 ? 55
				: (k % 5 == 2 ? 97 : (k % 5 == 3 ? 112 : 84)))));
			++k;
		}
		return new String(tc).intern();
	}

	private static char[] prepareKey(final String key)
	{
		final char[] tc = key.toCharArray();
		if (tc.length == 1)
		{
			final char v = tc[0];
			tc[0] = (char) (v ^ 84);
		}
		return tc;
	}
}
