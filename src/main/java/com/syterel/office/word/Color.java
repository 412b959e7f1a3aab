package com.syterel.office.word;

import java.util.Locale;

/**
 * A color value: six hex digits (RRGGBB), or auto.
 */
public class Color
{
	private static final int AUTO = -1;

	private final int rgb;

	/**
	 * Takes "auto" or six hex digits in either case. Anything else throws NumberFormatException.
	 */
	public Color(String value)
	{
		if (value.equals("auto"))
		{
			rgb = AUTO;
		}
		else if (value.matches("[0-9A-Fa-f]{6}"))
		{
			rgb = Integer.parseInt(value, 16);
		}
		else
		{
			throw new NumberFormatException("Not a color: \"" + value + "\"");
		}
	}

	private Color(int rgb)
	{
		this.rgb = rgb;
	}

	public Color clone()
	{
		return new Color(rgb);
	}

	/**
	 * Upper-case hex, for example "FF0000", or "auto".
	 */
	@Override
	public String toString()
	{
		if (rgb == AUTO)
		{
			return "auto";
		}

		return String.format(Locale.ROOT, "%06X", rgb);
	}
}
