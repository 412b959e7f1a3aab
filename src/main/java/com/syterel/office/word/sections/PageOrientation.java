package com.syterel.office.word.sections;

/**
 * Page orientation (w:orient). NONE leaves the attribute out.
 */
public enum PageOrientation
{
	NONE,
	PORTRAIT,
	LANDSCAPE
}
