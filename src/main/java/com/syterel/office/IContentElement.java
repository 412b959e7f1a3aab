/*
 * Gives an element's children as further content elements, forming a tree.
 */
package com.syterel.office;

import java.util.List;

public interface IContentElement
{
	List<IContentElement> getContentElements();
}
