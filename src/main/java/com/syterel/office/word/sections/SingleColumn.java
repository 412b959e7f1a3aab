/*
 * Represents one column entry written as a self-closing w:col element, with -1 marking an unset
 * width or spacing.
 */
package com.syterel.office.word.sections;

public class SingleColumn
{
	private int space = -1;
	private int width = -1;
	
	public SingleColumn()
	{
	}
	
	public SingleColumn(int width, int space)
	{
		this.width = width;
		this.space = space;
	}
	
	public SingleColumn clone()
    {
		SingleColumn copy = new SingleColumn();
        copy.space = space;
        copy.width = width;
        return copy;
    }
	
	public String toString()
	{	
		String xml = "<w:col";
		
		// Width is written before space; with width -1 and space 720 the result is <w:col
		// w:space="720"/>.
		if(width >= 0)
		{
			xml = "<w:col w:w=\"" + width + "\"";
		}
	
		if(space >= 0)
		{
			xml += " w:space=\"" + space + "\"";
		}
		
		xml += "/>";
		
		return xml;
	}
	
	public int getSpace()
	{
		return space;
	}
	
	public void setSpace(int space)
	{
		this.space = space;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}
}
