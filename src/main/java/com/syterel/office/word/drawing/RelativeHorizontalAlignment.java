package com.syterel.office.word.drawing;

/**
 * Horizontal alignment keyword of wp:align.
 */
public enum RelativeHorizontalAlignment
{
	NONE,
	LEFT,
	RIGHT,
	CENTER,
	INSIDE,
	OUTSIDE
}
