/*
 * Parses a WordprocessingML font table part from raw bytes into a list of Font objects, and writes
 * the list back out as a complete w:fonts XML document. The byte-array constructor scans the whole
 * stream once. clone and toString then walk that same list in order.
 */
package com.syterel.office.word.fonts;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class FontTable
{
    /**
     * Keeps fonts in the order they were read; toString writes them in this order. getFonts
     * returns this live list, so changes through it show up in clone and toString output.
     */
    private List<Font> fonts = new ArrayList<Font>();

    public FontTable()  
    {

    }

    public FontTable(byte[] docPropsFile, Relationship relationship) throws XMLStreamException
    {
        readFonts(docPropsFile, relationship);
    }

    private void readFonts(byte[] docPropsFile, Relationship relationship) throws XMLStreamException
    {
        ByteArrayInputStream stream = new ByteArrayInputStream(docPropsFile);
        InternalXMLStreamReader reader = new InternalXMLStreamReader(stream, relationship);

        // next() returns the event type, which is positive for real events, so the loop runs until
        // the stream ends. Each w:font start element, at any depth, is handed to a Font built from
        // the reader at that position.
        while (reader.get().hasNext() && reader.get().next() > 0)
        {
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
            {
                if (reader.get().getLocalName().equals("font") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main"))
                {
                    Font font = new Font(reader);
                    fonts.add(font);
                }
            }
        }
    }

    public FontTable clone()
    {
        FontTable newFontTable = new FontTable();

        for (Font font : this.fonts) 
        {
        	newFontTable.fonts.add(font.clone());
        }

        return newFontTable;
    }

    public String toString()
    {
        String str = "";

        // Both namespace prefixes are declared on the root, so the w: and r: prefixes used in each
        // font's output resolve.
        str = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><w:fonts xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">";

        for (int i = 0; i < fonts.size(); i++) 
        {
            str += fonts.get(i).toString();
        }

        str += "</w:fonts>";

        return str;
    }

	public List<Font> getFonts() 
	{
		return fonts;
	}

}
