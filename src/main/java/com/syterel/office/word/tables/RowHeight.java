/*
 * Pairs a row height value with a height rule and writes them as a self-closing w:trHeight
 * element. A value of -1 and HeightRule.NONE mark unset parts, which are left out.
 */
package com.syterel.office.word.tables;

import com.syterel.office.word.HeightRule;
import com.syterel.office.word.WordEnumUtil;

public class RowHeight
{	
	private HeightRule heightRule = HeightRule.NONE;
	private int value = -1;
	
	public RowHeight()
	{
	}
	
	public RowHeight(HeightRule heightRule, int value)
	{
		this.heightRule = heightRule;
		this.value = value;
	}
	
	public RowHeight clone()
    {
		RowHeight copy = new RowHeight();
        copy.value = value;
        copy.heightRule = heightRule;
        return copy;
    }
	
	public String toString()
	{
		String xml = "<w:trHeight";
		String temp = "";
		
		// A value of 300 with no rule gives <w:trHeight w:val="300"/>; a rule adds w:hRule after
		// the value.
		if(value >= 0)
		{
			temp = " w:val=\"" + value + "\"";
		}
		
		xml += temp;
		
		if(heightRule != HeightRule.NONE)
		{
			xml += " w:hRule=\"" + WordEnumUtil.parseHeightRule(heightRule) + "\"";
		}
				
		xml += "/>";
		
		return xml;
	}

	public HeightRule getHeightRule()
	{
		return heightRule;
	}
	
	public void setHeightRule(HeightRule heightRule)
	{
		this.heightRule = heightRule;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}
}
