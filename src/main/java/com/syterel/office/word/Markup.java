package com.syterel.office.word;

/**
 * Base of the range markers. An id of -1 is unset.
 */
public abstract class Markup
{
	protected long id = -1;
}
