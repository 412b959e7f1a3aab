package com.syterel.office.word.drawing;

/**
 * Sides of a floating object that text wraps on (wrapText).
 */
public enum WrapText
{
	BOTH_SIDES,
	LEFT,
	RIGHT,
	LARGEST
}
