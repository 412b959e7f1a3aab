package com.syterel.office.word;

/**
 * Kind of a w:br break; LINE is written as textWrapping. NONE leaves w:type out.
 */
public enum BreakType
{
	NONE,
	PAGE,
	COLUMN,
	LINE
}
