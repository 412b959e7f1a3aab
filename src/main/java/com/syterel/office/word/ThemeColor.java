package com.syterel.office.word;

/**
 * Theme color of an element (w:themeColor). NONE leaves the attribute out.
 */
public enum ThemeColor
{
	NONE,
	DARK1,
	LIGHT1,
	DARK2,
	LIGHT2,
	ACCENT1,
	ACCENT2,
	ACCENT3,
	ACCENT4,
	ACCENT5,
	ACCENT6,
	HYPERLINK,
	FOLLOWED_HYPERLINK,
	BACKGROUND1,
	TEXT1,
	BACKGROUND2,
	TEXT2
}
