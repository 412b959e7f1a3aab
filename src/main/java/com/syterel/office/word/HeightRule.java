package com.syterel.office.word;

/**
 * How a height is applied (w:hRule). NONE leaves the attribute out.
 */
public enum HeightRule
{
	NONE,
	AUTO,
	EXACT,
	AT_LEAST
}
