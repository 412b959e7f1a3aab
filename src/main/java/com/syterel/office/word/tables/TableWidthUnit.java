package com.syterel.office.word.tables;

/**
 * Unit of a table width (w:type): TWIP is dxa, PERCENT is pct.
 */
public enum TableWidthUnit
{
	NONE,
	NIL,
	PERCENT,
	TWIP,
	AUTO
}
