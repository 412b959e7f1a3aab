/*
 * Models the self-closing end marker of a custom XML move-to range. The reader constructor takes
 * w:id and advances the stream to the matching end tag. clone copies only id, and toString writes
 * the element back, adding w:id only when id is above -1.
 */
package com.syterel.office.word.customMarkup;

import com.syterel.office.IContentElement;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.word.IRangeMarkupElement;
import com.syterel.office.word.Markup;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class CustomXmlMoveToEnd extends Markup implements IRangeMarkupElement{

	public CustomXmlMoveToEnd() {
		
	}
	
	public CustomXmlMoveToEnd(InternalXMLStreamReader reader) throws XMLStreamException {
		
		String id_ = reader.get().getAttributeValue(Util.W, "id");
		
		if (id_ != null && id_.length() > 0) {
			// Long.parseLong throws NumberFormatException on non-numeric text, and that exception
			// leaves the constructor.
			id = Long.parseLong(id_); 
		}
		
		// The loop stops on the closing customXmlMoveToRangeEnd event in the W namespace, so the
		// caller resumes after this element.
		while (true) {

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("customXmlMoveToRangeEnd") && reader.get().getNamespaceURI().equals(Util.W) ) {
	
				break;
			}	
			
			reader.get().next();
		}
		
	}
	
	@Override
	public List<IContentElement> getContentElements() {
		
		// Returns a new empty list on each call, so a caller that changes it affects nothing here.
		return new ArrayList<IContentElement>();
	}
	
	@Override
	public CustomXmlMoveToEnd clone() {
		
		CustomXmlMoveToEnd copy = new CustomXmlMoveToEnd();
		copy.id = this.id;
		return copy;
	}
	
	public String toString() {
		
		String outXML = "<w:customXmlMoveToRangeEnd";
		
		if (id > -1) {
			outXML += " w:id=\"" + id +"\"";  
		}
		
		outXML += "/>";
		
		return outXML;
	}
}
