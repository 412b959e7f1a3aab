package com.syterel.office;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A length: a number in a unit.
 */
public class Unit
{
	// A plain number is in EMUs; a universal measure is a number with mm, cm, in, pt, pc or pi.
	private static final Pattern MEASURE = Pattern.compile("(-?[0-9]+(?:\\.[0-9]+)?)(mm|cm|in|pt|pc|pi)?");

	private final double value;
	private final UnitType type;

	/**
	 * Throws NumberFormatException for text that is neither.
	 */
	public Unit(String value)
	{
		Matcher matcher = MEASURE.matcher(value.trim());

		if (!matcher.matches())
		{
			throw new NumberFormatException("Not a length: \"" + value + "\"");
		}

		UnitType unitType = UnitType.ENGLISH_METRIC_UNIT;
		String suffix = matcher.group(2);

		if (suffix != null)
		{
			// "pi" is the other spelling of pica.
			unitType = UnitType.PICA;

			for (UnitType candidate : UnitType.values())
			{
				if (candidate.suffix.equals(suffix))
				{
					unitType = candidate;
				}
			}
		}

		this.value = Double.parseDouble(matcher.group(1));
		this.type = unitType;
	}

	public Unit(long value, UnitType type)
	{
		this.value = value;
		this.type = type;
	}

	private Unit(double value, UnitType type)
	{
		this.value = value;
		this.type = type;
	}

	public Unit clone()
	{
		return new Unit(value, type);
	}

	/**
	 * Rounded to the nearest EMU: 1in gives 914400, 1pt 12700.
	 */
	public long toEnglishMetricUnit()
	{
		return Math.round(value * type.englishMetricUnits);
	}
}
