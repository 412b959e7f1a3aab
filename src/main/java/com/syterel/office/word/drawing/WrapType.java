package com.syterel.office.word.drawing;

/**
 * Base of the ways text wraps around a floating drawing (square, tight, through).
 */
public abstract class WrapType
{
	public abstract WrapType clone();
}
