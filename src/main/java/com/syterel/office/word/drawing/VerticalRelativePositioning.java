package com.syterel.office.word.drawing;

/**
 * What a vertical position is measured from (wp:positionV relativeFrom).
 */
public enum VerticalRelativePositioning
{
	NONE,
	MARGIN,
	PAGE,
	PARAGRAPH,
	LINE,
	TOP_MARGIN,
	BOTTOM_MARGIN,
	INSIDE_MARGIN,
	OUTSIDE_MARGIN
}
