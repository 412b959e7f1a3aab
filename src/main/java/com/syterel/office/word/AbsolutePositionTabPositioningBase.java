package com.syterel.office.word;

/**
 * What an absolute position tab is measured from (w:ptab w:relativeTo).
 */
public enum AbsolutePositionTabPositioningBase
{
	MARGIN,
	INDENT
}
