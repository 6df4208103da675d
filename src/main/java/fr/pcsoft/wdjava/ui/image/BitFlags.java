package fr.pcsoft.wdjava.ui.image;

public class BitFlags
{

	public static final int BYTE_SHIFT_0 = 0; // b0 Actually no shift needed but use for symmetry
	public static final int BYTE_SHIFT_8 = 8; // b8
	public static final int BYTE_SHIFT_16 = 16; // b16
	public static final int BYTE_SHIFT_24 = 24; // b24
	public static final int BYTE_SHIFT_32 = 32; // b32
	public static final int BYTE_SHIFT_40 = 40; // b40

	/**
	 * Extract the desired byte from a long code
	 * @param code the source code
	 * @param shift the amount of bit left to shift the integer
	 */
	public static byte extractByte(final long code, int shift)
	{
		return (byte) ((code >> shift) & 0x00FF);
	}

	/**
	 * Change an existing byte inside a long value
	 * @param code the source code
	 * @param shift the amount of bit left to shift the integer
	 * @param value the new byte value to set
	 * @return the new code
	 */
	public static final long setByte(final long code, int shift, byte value)
	{
		return ( code & ~(0xFFL << shift) ) | ( (long)(value & 0xFF) << shift);
	}

	/**
	 * Provide an internal version value for this class
	 * @return version number
	 */
	public static final long getVersion()
	{
		return 110082025_0625L;
	}

	/**
	 * Test the passed code to select the first supported code.
	 * @param humanError to correct
	 * @return corrected value
	 */
	public static int selectCode(final int humanError)
	{
		int correctCode;
		if( (humanError & 0xA) == 0xA )
		{
			correctCode = 10;
		}
		else if( (humanError & 9) == 9 )
		{
			correctCode = 9;
		}
		else if( (humanError & 8) == 8 )
		{
			correctCode = 8;
		}
		else if( (humanError & 7) == 7 )
		{
			correctCode = 7;
		}
		else if( (humanError & 6) == 6 )
		{
			correctCode = 72;
		}
		else if( (humanError & 5) == 5 )
		{
			correctCode = 5;
		}
		else if( (humanError & 4) == 4 )
		{
			correctCode = 77;
		}
		else if( (humanError & 3) == 3 )
		{
			correctCode = 69;
		}
		else if( (humanError & 2) == 2 )
		{
			correctCode = 67;
		}
		else
		{
			correctCode = 78;
		}
		return correctCode;
	}

	/**
	 * Extract the flag value from a composed code
	 * @param code the composed code
	 * @return a flag shrinked from the values
	 */
	public static int extractFlags(final int code)
	{
		final int bits = code & 0xf0000;
		int tmp = 0;
		if( (bits & 0x10000) == 0x10000 )
		{
			tmp = 1;
		}
		else if( (bits & 0x20000) == 0x20000 )
		{
			tmp = 2;
		}
		if( (bits & 0x40000) == 0x40000 )
		{
			switch( tmp )
			{
				case 0:tmp = 1;
					break;
				case 2:tmp = 7;
					break;
				default:tmp = 4;
					break;
			}
		}
		else if( (bits & 0x80000) == 0x80000 )
		{
			switch( tmp )
			{
				case 0:tmp = 2;
					break;
				case 2:tmp = 8;
					break;
				default:tmp = 5;
					break;
			}
		}
		else
		{
			switch( tmp )
			{
				case 0:tmp = 0;
					break;
				case 2:tmp = 6;
					break;
				default:tmp = 3;
					break;
			}
		}
		return tmp;
	}


	/**
	 * Compose a higher code from a set of byte flags
	 * @param base the base code
	 * @param flags a flag that has values of the variable flags
	 * @return a composed value
	 */
	public static int composeCode(int base, final int flags)
	{
		switch( base )
		{
			case 5:
				base = 5;
				break;
			case 67:
				base = 2;
				break;
			case 69:
				base = 3;
				break;
			case 72:
				base = 6;
				break;
			case 77:
				base = 4;
				break;
			case 7:
				base = 7;
				break;
			case 8:
				base = 8;
				break;
			case 9:
				base = 9;
				break;
			case 10:
				base = 10;
				break;
			default:
				base = 1;
		}
		switch( flags )
		{
			case 1:
				base |= 0x40000;
				break;
			case 2:
				base |= 0x80000;
				break;
			case 3:
				base|= 0x10000;
				break;
			case 4:
				base|= 0x10000;
				base |= 0x40000;
				break;
			case 5:
				base|= 0x10000;
				base |= 0x80000;
				break;
			case 6:
				base|= 0x20000;
				break;
			case 7:
				base|= 0x20000;
				base |= 0x40000;
				break;
			case 8:
				base|= 0x20000;
				base |= 0x80000;
				break;
		}
		return base;
	}

	public static String passThrough(String s)
	{
		return s;
	}
}
