package com.syterel.office.word.drawing;

/**
 * Vertical alignment keyword of wp:align.
 */
public enum RelativeVerticalAlignment
{
	NONE,
	TOP,
	BOTTOM,
	CENTER,
	INSIDE,
	OUTSIDE
}
