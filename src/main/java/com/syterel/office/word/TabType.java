package com.syterel.office.word;

/**
 * Kind of a tab stop (w:val). NONE leaves the attribute out.
 */
public enum TabType
{
	NONE,
	CLEAR,
	START,
	CENTER,
	END,
	DECIMAL,
	BAR,
	NUMBER,
	LEFT,
	RIGHT
}
