package com.syterel.office.word.drawing;

/**
 * What a horizontal position is measured from (wp:positionH relativeFrom).
 */
public enum HorizontalRelativePositioning
{
	NONE,
	MARGIN,
	PAGE,
	COLUMN,
	CHARACTER,
	LEFT_MARGIN,
	RIGHT_MARGIN,
	INSIDE_MARGIN,
	OUTSIDE_MARGIN
}
