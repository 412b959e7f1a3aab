package com.syterel.office.word.tables;

/**
 * Vertical merge of a cell (w:vMerge w:val). NONE leaves the attribute out.
 */
public enum MergeCellType
{
	NONE,
	CONTINUE,
	RESTART
}
