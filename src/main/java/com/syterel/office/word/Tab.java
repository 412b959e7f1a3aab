/*
 * Holds a tab stop inside a run, made of its alignment type, position and leader character, and
 * reads it from and writes it to a w:tab element. Integer.MIN_VALUE for the position and NONE for
 * the two enums mark values that were never set. toString leaves out exactly those attributes.
 */
package com.syterel.office.word;

import com.syterel.office.IContentElement;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class Tab implements IRunContent
{
	/**
	 * MIN_VALUE is the unset marker, so negative positions such as -720 can still be stored and
	 * are written out.
	 */
	private int position = Integer.MIN_VALUE;
	private TabType type = TabType.NONE;
	private TabLeaderCharacter leader = TabLeaderCharacter.NONE;
	
	public Tab()
	{

	}

	public Tab( int position )
	{
		this.position = position;
	}

	public Tab( int position, TabType type )
	{
		this.position = position;
		this.type = type;
	}

	public Tab( int position, TabType type, TabLeaderCharacter leader )
	{
		this.position = position;
		this.type = type;
		this.leader = leader;
	}

	/**
	 * Expects the reader on a w:tab start element; on return it sits on the matching end element.
	 */
	Tab( InternalXMLStreamReader reader ) throws XMLStreamException
	{
		readXml(reader);
	}
	
	private void readXml( InternalXMLStreamReader reader ) throws XMLStreamException
	{
		String valAttribute = reader.get().getAttributeValue(Util.W, "val");
		String positionAttribute = reader.get().getAttributeValue(Util.W, "pos");
		String leaderAttribute = reader.get().getAttributeValue(Util.W, "leader");

		if (valAttribute != null && valAttribute.length() > 0)
		{
			// Here w:val carries the tab type, not the position.
			type = WordEnumUtil.parseTabType(valAttribute);
		}

		if (positionAttribute != null && positionAttribute.length() > 0)
		{
			// Parsed as a decimal integer; a non-numeric value makes Integer.parseInt throw
			// NumberFormatException.
			position = Integer.parseInt(positionAttribute);
		}

		if (leaderAttribute != null && leaderAttribute.length() > 0)
		{
			leader = WordEnumUtil.parseTabLeaderCharacter(leaderAttribute);
		}
		
		// Moves past any inner events to the closing w:tab in the W namespace, so the caller's
		// loop continues after this tab.
		while (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tab") && reader.get().getNamespaceURI().equals(Util.W)))
		{
			reader.get().next();
		}
	}
	
	public List<IContentElement> getContentElements()
	{
		return new ArrayList<IContentElement>();
	}

	/**
	 * All three fields are enums or an int, so copying them one by one gives an independent tab.
	 */
	public Tab clone()
	{
		Tab tab = new Tab();
		tab.leader = this.leader;
		tab.position = this.position;
		tab.type = this.type;

		return tab;
	}

	public String toString()
	{
		String s = ""; 

		if (type != TabType.NONE)
		{
			s += " w:val=\"" + WordEnumUtil.parseTabType(type) + "\""; 
		}

		// Any set position is written, for example 0 or -720; only the MIN_VALUE default is
		// skipped.
		if (position > Integer.MIN_VALUE)
		{
			s += " w:pos=\"" + position + "\""; 
		}

		if (leader != TabLeaderCharacter.NONE)
		{
			s += " w:leader=\"" + WordEnumUtil.parseTabLeaderCharacter(leader) + "\""; 
		}

		return "<w:tab" + s + "/>";
	}
	
    /**
     * Gets position.
     * @return returns position
     */
 	public int getPosition() {
		return position;
	}

    /**
     * Sets position.
     * @param value position 
     */
	public void setPosition(int value) {
		this.position = value;
	}

    /**
     * Gets tab type.
     * @return returns tab type
     */
	public TabType getType() {
		return type;
	}

    /**
     * Sets tab type.
     * @param value tab type 
     */
	public void setType(TabType value) {
		this.type = value;
	}

    /**
     * Gets the leader character that appears preceding the tab.
     * @return returns leader character
     */
	public TabLeaderCharacter getLeader() {
		return leader;
	}

    /**
     * Sets the leader character that appears preceding the tab.
     * @param value leader character 
     */
	public void setLeader(TabLeaderCharacter value) {
		this.leader = value;
	}
}
