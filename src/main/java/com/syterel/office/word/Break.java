/*
 * Represents a break within a run and renders it as a w:br element. The type defaults to LINE and
 * clear defaults to NONE, and clone() copies both into a new instance. A break has no child
 * content, so getContentElements() returns a new empty list.
 */
package com.syterel.office.word;

import com.syterel.office.IContentElement;

import java.util.ArrayList;
import java.util.List;

public class Break implements IRunContent 
{
	private BreakType type = BreakType.LINE;
	private BreakClear clear = BreakClear.NONE;

	@Override
	public List<IContentElement> getContentElements() 
	{
		return new ArrayList<IContentElement>();
	}
	
	public Break()
	{
		
	}
	
	public Break(BreakType type)
	{
		this.type = type;
	}
	
	public Break(BreakClear clear)
	{
		this.clear = clear;
	}
	
	public Break(BreakType type, BreakClear clear)
	{
		this.type = type;
		this.clear = clear;
	}
	
	public Break clone()
	{
		Break copy = new Break();
		
		copy.clear = this.clear;
		copy.type = this.type;
			
		return copy;
	}
	
	/**
	 * Each attribute whose value is NONE is left out, so a break with both set to NONE renders as
	 * a bare w:br. The default LINE type is always written.
	 */
	@Override
	public String toString() 
	{
		String xml = "";
		
		if (type != BreakType.NONE)
		{
			xml += " w:type=\"" + WordEnumUtil.parseBreakType(type) + "\"";
		}
		
		if (clear != BreakClear.NONE)
		{
			xml += " w:clear=\"" + WordEnumUtil.parseBreakClear(clear) + "\"";
		}	

		xml = "<w:br" + xml + "/>";
		
		return xml;
	}

	public BreakClear getClear()
	{
		return clear;
	}

	public void setClear(BreakClear clear)
	{
		this.clear = clear;
	}

	public BreakType getType()
	{
		return type;
	}

	public void setType(BreakType type)
	{
		this.type = type;
	}
}
