package com.syterel.office.word;

import com.syterel.office.IContentElement;

/**
 * A marker that starts or ends a range, such as the end of a custom XML change.
 */
public interface IRangeMarkupElement extends IContentElement
{
}
