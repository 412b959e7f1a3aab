/*
 * Describes square text wrapping around a drawing: which sides text wraps on, four optional
 * distances between the text and the object's edges, and an optional EffectExtent child. The
 * reader constructor takes the attributes from the current wp:wrapSquare start tag, then walks
 * events to its end tag and hands any effectExtent child to EffectExtent. toString writes the same
 * element back, and clone deep-copies every Unit and the extent.
 */
package com.syterel.office.word.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.word.WordEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class WrapSquare extends WrapType {

	/**
	 * Defaults to BOTH_SIDES; unlike the optional fields, toString always writes it.
	 */
	private WrapText wrapText = WrapText.BOTH_SIDES;
	/**
	 * Each of the four distances is null when absent; toString leaves null ones out and writes the
	 * others in English Metric Units.
	 */
	private Unit distanceBetweenTextAndBottomEdge;
	private Unit distanceBetweenTextAndLeftEdge;
	private Unit distanceBetweenTextAndRightEdge;
	private Unit distanceBetweenTextAndTopEdge;
	private EffectExtent effectExtent;
	
	public WrapSquare() {
		
	}
	
	public WrapSquare(WrapText wrapText) {
		
		this.wrapText = wrapText;
	}
	
	/**
	 * All attributes are read before the loop moves the reader, while it is still on the
	 * wp:wrapSquare start tag.
	 */
	WrapSquare(InternalXMLStreamReader reader) throws XMLStreamException {
		
		String distanceBetweenTextAndBottomEdge_ = reader.get().getAttributeValue(null, "distB");
		String distanceBetweenTextAndLeftEdge_ = reader.get().getAttributeValue(null, "distL");
		String distanceBetweenTextAndRightEdge_ = reader.get().getAttributeValue(null, "distR");
		String distanceBetweenTextAndTopEdge_ = reader.get().getAttributeValue(null, "distT");
		String wrapText_ = reader.get().getAttributeValue(null, "wrapText");
		
		// Each distance is parsed only when its attribute is present and non-empty; otherwise it
		// stays null and is not written back.
		if (distanceBetweenTextAndBottomEdge_ != null && distanceBetweenTextAndBottomEdge_.length() > 0) {
			distanceBetweenTextAndBottomEdge = new Unit(distanceBetweenTextAndBottomEdge_);
		}
		
		if (distanceBetweenTextAndLeftEdge_ != null && distanceBetweenTextAndLeftEdge_.length() > 0) {
			distanceBetweenTextAndLeftEdge = new Unit(distanceBetweenTextAndLeftEdge_);
		}
		
		if (distanceBetweenTextAndRightEdge_ != null && distanceBetweenTextAndRightEdge_.length() > 0) {
			distanceBetweenTextAndRightEdge = new Unit(distanceBetweenTextAndRightEdge_);
		}
		
		if (distanceBetweenTextAndTopEdge_ != null && distanceBetweenTextAndTopEdge_.length() > 0) {
			distanceBetweenTextAndTopEdge = new Unit(distanceBetweenTextAndTopEdge_);
		}
	
		// An empty or missing wrapText keeps BOTH_SIDES.
		if (wrapText_ != null && wrapText_.length() > 0) {
			this.wrapText = WordEnumUtil.parseWrapText(wrapText_);
		}
		
		// The loop ends on the closing wrapSquare in the wordprocessingDrawing namespace; a second
		// effectExtent child would replace the first.
		while (true) {

			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("effectExtent") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")) {
				// EffectExtent reads the child from the same reader, and the end check below then
				// runs on whatever event the reader is on after it returns.
				effectExtent = new EffectExtent(reader);
			}
			
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("wrapSquare") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")) {
				break;
			}

			reader.get().next();
		}
	}
	
	public WrapSquare clone() {
		
		// Starts from BOTH_SIDES and null fields and clones only the non-null parts, so a null in
		// this object stays null in the copy.
		WrapSquare copy = new WrapSquare();
		
		if (distanceBetweenTextAndBottomEdge != null) {
			copy.distanceBetweenTextAndBottomEdge = distanceBetweenTextAndBottomEdge.clone();
		}
		
		if (distanceBetweenTextAndLeftEdge != null) {
			copy.distanceBetweenTextAndLeftEdge = distanceBetweenTextAndLeftEdge.clone();
		}
		
		if (distanceBetweenTextAndRightEdge != null) {
			copy.distanceBetweenTextAndRightEdge = distanceBetweenTextAndRightEdge.clone();
		}
		
		if (distanceBetweenTextAndTopEdge != null) {
			copy.distanceBetweenTextAndTopEdge = distanceBetweenTextAndTopEdge.clone();
		}
		
		if (effectExtent != null) {
			copy.effectExtent = effectExtent.clone();
		}
		
		copy.wrapText = wrapText;
		
		return copy;
	}

	public String toString() {
		
		String outXML = "<wp:wrapSquare";
		
		// wrapText is written first and on every call, so a default WrapSquare gives a wrapSquare
		// element with only the wrapText attribute and no dist attributes.
		outXML += " wrapText=\"" + WordEnumUtil.parseWrapText(wrapText) + "\"";
		
		if (distanceBetweenTextAndBottomEdge != null) {
			outXML += " distB=\"" + distanceBetweenTextAndBottomEdge.toEnglishMetricUnit() + "\"";
		}
		
		if (distanceBetweenTextAndLeftEdge != null) {
			outXML += " distL=\"" + distanceBetweenTextAndLeftEdge.toEnglishMetricUnit() + "\"";
		}

		if (distanceBetweenTextAndRightEdge != null) {
			outXML += " distR=\"" + distanceBetweenTextAndRightEdge.toEnglishMetricUnit() + "\"";
		}

		if (distanceBetweenTextAndTopEdge != null) {
			outXML += " distT=\"" + distanceBetweenTextAndTopEdge.toEnglishMetricUnit() + "\"";
		}

		// The start tag is always followed by a separate closing tag, even when there is no
		// effectExtent child.
		outXML += ">";
		
		if (effectExtent != null) {
			outXML += effectExtent.toString();
		}
		
		outXML += "</wp:wrapSquare>";
		
		return outXML;
	}
	
	public WrapText getWrapText() {
		return wrapText;
	}
	
	public void setWrapText(WrapText wrapText) {
		this.wrapText = wrapText;
	}
	
	public Unit getDistanceBetweenTextAndBottomEdge() {
		return distanceBetweenTextAndBottomEdge;
	}
	
	public void setDistanceBetweenTextAndBottomEdge(Unit distanceBetweenTextAndBottomEdge) {
		this.distanceBetweenTextAndBottomEdge = distanceBetweenTextAndBottomEdge;
	}
	
	public Unit getDistanceBetweenTextAndLeftEdge() {
		return distanceBetweenTextAndLeftEdge;
	}
	
	public void setDistanceBetweenTextAndLeftEdge(Unit distanceBetweenTextAndLeftEdge) {
		this.distanceBetweenTextAndLeftEdge = distanceBetweenTextAndLeftEdge;
	}
	
	public Unit getDistanceBetweenTextAndRightEdge() {
		return distanceBetweenTextAndRightEdge;
	}
	
	public void setDistanceBetweenTextAndRightEdge(Unit distanceBetweenTextAndRightEdge) {
		this.distanceBetweenTextAndRightEdge = distanceBetweenTextAndRightEdge;
	}
	
	public Unit getDistanceBetweenTextAndTopEdge() {
		return distanceBetweenTextAndTopEdge;
	}
	
	public void setDistanceBetweenTextAndTopEdge(Unit distanceBetweenTextAndTopEdge) {
		this.distanceBetweenTextAndTopEdge = distanceBetweenTextAndTopEdge;
	}
	
	public EffectExtent getEffectExtent() {
		return effectExtent;
	}
	
	/**
	 * Stores the given object itself; only clone makes an independent copy.
	 */
	public void setEffectExtent(EffectExtent effectExtent) {
		this.effectExtent = effectExtent;
	}	
}
