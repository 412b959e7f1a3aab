package com.syterel.office.word;

import com.syterel.office.IContentElement;

/**
 * An element that can stand in a run, such as text, a tab or a break.
 */
public interface IRunContent extends IContentElement
{
}
