/*
 * Models an absolute-position tab inside a run and renders it as a self-closing w:ptab element
 * through toString(). Alignment, leader and positioning base start from fixed defaults, and the
 * constructors or setters can replace them. clone() copies the three enum values into a new
 * instance.
 */
package com.syterel.office.word;

import com.syterel.office.IContentElement;

import java.util.ArrayList;
import java.util.List;

public class AbsolutePositionTab implements IRunContent
{
	private AbsolutePositionTabAlignment alignment = AbsolutePositionTabAlignment.LEFT;
	private AbsolutePositionTabLeader leader = AbsolutePositionTabLeader.NONE;
	private AbsolutePositionTabPositioningBase positioningBase = AbsolutePositionTabPositioningBase.MARGIN;

	/**
	 * Returns a newly created empty list on every call, because a tab holds no nested content
	 * elements.
	 */
	@Override
	public List<IContentElement> getContentElements() 
	{
		return new ArrayList<IContentElement>();
	}
	
	public AbsolutePositionTab()
	{
		
	}
	
	/**
	 * The shorter constructors set only their leading parameters, and the other fields keep their
	 * declared defaults; for example, new AbsolutePositionTab(RIGHT) keeps leader NONE and base
	 * MARGIN.
	 */
	public AbsolutePositionTab(AbsolutePositionTabAlignment alignment)
	{
		this.alignment = alignment;
	}
	
	public AbsolutePositionTab(AbsolutePositionTabAlignment alignment, AbsolutePositionTabPositioningBase positioningBase)
	{
		this.alignment = alignment;
		this.positioningBase = positioningBase;
	}
	
	public AbsolutePositionTab(AbsolutePositionTabAlignment alignment, AbsolutePositionTabPositioningBase positioningBase, AbsolutePositionTabLeader leader)
	{
		this.alignment = alignment;
		this.positioningBase = positioningBase;
		this.leader = leader;
	}
	
	public AbsolutePositionTab clone()
	{
		AbsolutePositionTab copy = new AbsolutePositionTab();
		
		copy.alignment = this.alignment;
		copy.leader = this.leader;
		copy.positioningBase = this.positioningBase;
		
		return copy;
	}
	
	/**
	 * All three attributes are always written, in the order relativeTo, alignment, leader, and
	 * none is left out when it holds its default.
	 */
	@Override
	public String toString() 
	{
		String xml = "";
		xml += " w:relativeTo=\"" + WordEnumUtil.parseAbsolutePositionTabPositioningBase(positioningBase) + "\"";
		xml += " w:alignment=\"" + WordEnumUtil.parseAbsolutePositionTabAlignment(alignment) + "\"";
		xml += " w:leader=\"" + WordEnumUtil.parseAbsolutePositionTabLeader(leader) + "\"";
		
		xml = "<w:ptab" + xml + "/>";
		
		return xml;
	}
	
	public AbsolutePositionTabAlignment getAlignment()
	{
		return alignment;
	}

	public void setAlignment(AbsolutePositionTabAlignment alignment)
	{
		this.alignment = alignment;
	}

	public AbsolutePositionTabLeader getLeader()
	{
		return leader;
	}

	public void setLeader(AbsolutePositionTabLeader leader)
	{
		this.leader = leader;
	}

	/**
	 * The positioningBase field is exposed under the relativeTo name because it becomes the
	 * w:relativeTo attribute.
	 */
	public AbsolutePositionTabPositioningBase getRelativeTo()
	{
		return positioningBase;
	}

	public void setRelativeTo(AbsolutePositionTabPositioningBase positioningBase)
	{
		this.positioningBase = positioningBase;
	}
}
