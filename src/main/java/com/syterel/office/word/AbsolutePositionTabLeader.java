package com.syterel.office.word;

/**
 * Leader of an absolute position tab (w:ptab w:leader).
 */
public enum AbsolutePositionTabLeader
{
	NONE,
	DOT,
	HYPHEN,
	UNDERSCORE,
	MIDDLE_DOT
}
