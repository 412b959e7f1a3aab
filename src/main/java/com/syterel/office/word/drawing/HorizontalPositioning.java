/*
 * Represents the horizontal placement of a drawing as a relativeFrom anchor plus a named alignment
 * and an offset, which default to NONE, NONE and null. The reader constructor fills these from a
 * wp:positionH element. toString writes them back in the same element shape, leaving out any part
 * still at NONE or null. clone gives a copy whose offset Unit is cloned rather than shared.
 */
package com.syterel.office.word.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.UnitType;
import com.syterel.office.word.WordEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class HorizontalPositioning {

	/**
	 * NONE means unset, and toString then writes no relativeFrom attribute.
	 */
	private HorizontalRelativePositioning relativePositioning = HorizontalRelativePositioning.NONE;
	private RelativeHorizontalAlignment alignment = RelativeHorizontalAlignment.NONE;
	/**
	 * Null means no posOffset child; when set, toString writes it in English Metric Units.
	 */
	private Unit absolutePositionOffset;
	
	public HorizontalPositioning() {
		
	}
	
	HorizontalPositioning(InternalXMLStreamReader reader) throws XMLStreamException {
		
		readContent(reader); 
	}
	
	public HorizontalPositioning(HorizontalRelativePositioning type) {
		
		relativePositioning = type;
	}
	
	public HorizontalPositioning(HorizontalRelativePositioning type, Unit absolutePositionOffset) {
		
		relativePositioning = type;
		this.absolutePositionOffset = absolutePositionOffset;
	}
	
	/**
	 * The long is taken as English Metric Units, so passing 914400 stores a Unit of 914400 EMU,
	 * and toString writes that number back.
	 */
	public HorizontalPositioning(HorizontalRelativePositioning type, long absolutePositionOffset) {
		
		relativePositioning = type;
		this.absolutePositionOffset = new Unit(absolutePositionOffset, UnitType.ENGLISH_METRIC_UNIT);
	}
	
	/**
	 * relativePositioning stays NONE, so the output has no relativeFrom attribute unless it is set
	 * later.
	 */
	public HorizontalPositioning(RelativeHorizontalAlignment alignment) {
		
		this.alignment = alignment;
	}
	
	private void readContent(InternalXMLStreamReader reader) throws XMLStreamException {
		
		// The attribute is read with a null namespace to match the unprefixed relativeFrom; an
		// empty or missing value keeps NONE.
		String relativePositioning_ = reader.get().getAttributeValue(null, "relativeFrom");
		
		if (relativePositioning_ != null && relativePositioning_.length() > 0) {
			 
			relativePositioning = WordEnumUtil.parseHorizontalRelativePositioning(relativePositioning_);
		}

		// Scans events until the closing positionH in the wordprocessingDrawing namespace; if both
		// align and posOffset appear, both fields are set.
		while (true) {

			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("align") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")) {

				String alignment_ = reader.get().getElementText();

				// Empty text keeps the alignment it already has.
				if (alignment_ != null && alignment_.length() > 0) {
					alignment = WordEnumUtil.parseRelativeHorizontalAlignment(alignment_);
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("posOffset") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")) {

				String absolutePositionOffset_ = reader.get().getElementText();

				if (absolutePositionOffset_ != null && absolutePositionOffset_.length() > 0) {
					// The raw element text is passed to Unit unchanged.
					absolutePositionOffset = new Unit(absolutePositionOffset_);
				}
			}
			
			// This end check runs after the start checks on the same event and before next(), so
			// the loop stops on the closing tag itself.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("positionH") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")) {

				break;
			}

			reader.get().next();
		}
	}
	
	public HorizontalPositioning clone() {
		
		// Starts from the default values and then overwrites each field; the enum values are
		// copied by reference.
		HorizontalPositioning copy = new HorizontalPositioning();
		
		if (absolutePositionOffset != null) {
			copy.absolutePositionOffset = absolutePositionOffset.clone();
		}
		
		copy.alignment = alignment;
		copy.relativePositioning = relativePositioning;
		
		return copy;
	}
	
	public String toString() {
		
		String outXML = "<wp:positionH";
		
		// For example, with relativePositioning at NONE, an alignment set and a null offset, the
		// output is a positionH with no attributes and one wp:align child.
		if (relativePositioning != HorizontalRelativePositioning.NONE) {
			 outXML += " relativeFrom=\"" + WordEnumUtil.parseHorizontalRelativePositioning(relativePositioning) + "\"";
		}
		
		outXML += ">";
		
		// If both are set, both children are written, align first and then posOffset.
		if (alignment != RelativeHorizontalAlignment.NONE) {
			outXML += "<wp:align>" + WordEnumUtil.parseRelativeHorizontalAlignment(alignment) + "</wp:align>";
		}
		
		if (absolutePositionOffset != null) {
			outXML += "<wp:posOffset>" + absolutePositionOffset.toEnglishMetricUnit() + "</wp:posOffset>";
		}
		
		outXML += "</wp:positionH>";
		
		return outXML;
	}
	
	public HorizontalRelativePositioning getRelativePositioning() {
		return relativePositioning;
	}
	
	public void setRelativePositioning(HorizontalRelativePositioning relativePositioning) {
		this.relativePositioning = relativePositioning;
	}
	
	public RelativeHorizontalAlignment getAlignment() {
		return alignment;
	}
	
	public void setAlignment(RelativeHorizontalAlignment alignment) {
		this.alignment = alignment;
	}
	
	public Unit getAbsolutePositionOffset() {
		return absolutePositionOffset;
	}
	
	/**
	 * Stores the given Unit itself, so later changes to it show through here; only clone separates
	 * copies.
	 */
	public void setAbsolutePositionOffset(Unit absolutePositionOffset) {
		this.absolutePositionOffset = absolutePositionOffset;
	}
}
