package com.syterel.office.word;

/**
 * Leader drawn before a tab (w:leader). NONE is written as none, or left out.
 */
public enum TabLeaderCharacter
{
	NONE,
	DOT,
	HYPHEN,
	UNDERSCORE,
	HEAVY,
	MIDDLE_DOT
}
