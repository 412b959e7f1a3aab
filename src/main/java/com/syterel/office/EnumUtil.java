package com.syterel.office;

public final class EnumUtil
{
	private EnumUtil()
	{
	}

	/**
	 * Reads an on/off value: "false", "off" and "0" are off, any other value is on.
	 */
	public static boolean parseOnOff(String value)
	{
		String trimmed = value.trim();

		return !(trimmed.equals("false") || trimmed.equals("off") || trimmed.equals("0"));
	}
}
