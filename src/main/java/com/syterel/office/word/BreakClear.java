package com.syterel.office.word;

/**
 * Where a line break restarts next to floating objects (w:br w:clear).
 */
public enum BreakClear
{
	NONE,
	LEFT,
	RIGHT,
	ALL
}
