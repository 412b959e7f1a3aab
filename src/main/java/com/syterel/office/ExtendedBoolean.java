package com.syterel.office;

/**
 * FALSE is absent (nothing is written), TRUE is on, and OFF is an explicit off.
 */
public enum ExtendedBoolean
{
	FALSE,
	TRUE,
	OFF
}
