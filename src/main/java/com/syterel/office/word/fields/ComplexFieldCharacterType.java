package com.syterel.office.word.fields;

/**
 * Which part of a complex field a w:fldChar marks (w:fldCharType).
 */
public enum ComplexFieldCharacterType
{
	NONE,
	BEGIN,
	SEPARATE,
	END
}
