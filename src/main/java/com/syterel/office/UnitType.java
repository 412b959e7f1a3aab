package com.syterel.office;

/**
 * A length unit, with its size in English Metric Units and its universal-measure suffix.
 */
public enum UnitType
{
	ENGLISH_METRIC_UNIT(1, ""),
	MILLIMETER(36000, "mm"),
	CENTIMETER(360000, "cm"),
	INCH(914400, "in"),
	POINT(12700, "pt"),
	PICA(152400, "pc");

	final long englishMetricUnits;
	final String suffix;

	UnitType(long englishMetricUnits, String suffix)
	{
		this.englishMetricUnits = englishMetricUnits;
		this.suffix = suffix;
	}
}
