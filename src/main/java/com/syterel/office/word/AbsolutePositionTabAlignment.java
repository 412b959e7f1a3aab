package com.syterel.office.word;

/**
 * Alignment of an absolute position tab (w:ptab w:alignment).
 */
public enum AbsolutePositionTabAlignment
{
	LEFT,
	CENTER,
	RIGHT
}
