/*
 * Reads and writes the web settings part of a word-processing package: a set of on/off flags, an
 * encoding, a pixel density, a target screen size and a list of divs. The byte-array constructor
 * scans the XML stream, filling fields from any matching W-namespace element. toString turns them
 * back into a complete part with prolog and root. Reading gives each ExtendedBoolean flag one of
 * three states: FALSE (absent, not written), TRUE (bare element) or OFF (written with w:val="0").
 * toString also stores the root opening in the static header, which isEmptyDocument compares
 * against.
 */
package com.syterel.office.word;

import com.syterel.office.EnumUtil;
import com.syterel.office.ExtendedBoolean;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class WebSettings
{
	/**
	 * Shared by all instances: each toString call overwrites it with the prolog and root start
	 * tag, and it stays empty until the first such call.
	 */
	private static String header = "";
	
	/**
	 * FALSE means the element was absent; reading sets only TRUE or OFF, and toString writes
	 * nothing for FALSE.
	 */
	private ExtendedBoolean allowPng = ExtendedBoolean.FALSE;
	private ExtendedBoolean doNotOrganizeInFolder = ExtendedBoolean.FALSE;
	private ExtendedBoolean doNotRelyOnCss = ExtendedBoolean.FALSE;
	private ExtendedBoolean doNotSaveAsSingleFile = ExtendedBoolean.FALSE;
	private ExtendedBoolean doNotUseLongFileNames = ExtendedBoolean.FALSE;
	/**
	 * Null means no w:encoding element is written.
	 */
	private String encoding;
	private ExtendedBoolean optimizeForBrowser = ExtendedBoolean.FALSE;
	/**
	 * -1 means unset; any value of 0 or more is written back.
	 */
	private int pixelsPerInch = -1;
	private ExtendedBoolean relyOnVml = ExtendedBoolean.FALSE;
	private ExtendedBoolean saveSmartTagsAsXml = ExtendedBoolean.FALSE;
	private ScreenSize targetScreenSize = ScreenSize.NONE;
	/**
	 * getDivs returns this list itself, so callers add or remove divs on it directly.
	 */
	private List<Div> divs = new ArrayList<Div>();
	
	public WebSettings()
	{

	}

	/**
	 * content must hold the whole web settings XML part, which is read here to its end.
	 */
	public WebSettings( byte[] content ) throws XMLStreamException
	{
		 readXml(content);
	}

	private void readXml( byte[] content ) throws XMLStreamException
	{
		ByteArrayInputStream stream = new ByteArrayInputStream(content);
		InternalXMLStreamReader reader = new InternalXMLStreamReader(stream);

		// Elements are matched by local name and W namespace at any depth, so the same name nested
		// anywhere in the part is also picked up.
		while (reader.get().hasNext())
		{
			int eventType = reader.get().next();

			// Stops on a non-positive event code, which none of the standard StAX event types use.
			if (eventType <= 0)
			{
				break;
			}

			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("allowPNG") && reader.get().getNamespaceURI().equals(Util.W))
			{
				// A bare element, or a val that EnumUtil.parseOnOff accepts, gives TRUE; only a
				// val it rejects gives OFF. The same rule is repeated for each flag below.
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && !EnumUtil.parseOnOff(wval))
				{
					allowPng = ExtendedBoolean.OFF;
				}
				else
				{
					allowPng = ExtendedBoolean.TRUE;
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("doNotOrganizeInFolder") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && !EnumUtil.parseOnOff(wval))
				{
					doNotOrganizeInFolder = ExtendedBoolean.OFF;
				}
				else
				{
					doNotOrganizeInFolder = ExtendedBoolean.TRUE;
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("doNotRelyOnCSS") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && !EnumUtil.parseOnOff(wval))
				{
					doNotRelyOnCss = ExtendedBoolean.OFF;
				}
				else
				{
					doNotRelyOnCss = ExtendedBoolean.TRUE;
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("doNotSaveAsSingleFile") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && !EnumUtil.parseOnOff(wval))
				{
					doNotSaveAsSingleFile = ExtendedBoolean.OFF;
				}
				else
				{
					doNotSaveAsSingleFile = ExtendedBoolean.TRUE;
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("doNotUseLongFileNames") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && !EnumUtil.parseOnOff(wval))
				{
					doNotUseLongFileNames = ExtendedBoolean.OFF;
				}
				else
				{
					doNotUseLongFileNames = ExtendedBoolean.TRUE;
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("encoding") && reader.get().getNamespaceURI().equals(Util.W))
			{
				// Stored as given: a missing attribute leaves null, and an empty string is kept
				// and later written as w:val="".
				encoding = reader.get().getAttributeValue(Util.W, "val");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("optimizeForBrowser") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && !EnumUtil.parseOnOff(wval))
				{
					optimizeForBrowser = ExtendedBoolean.OFF;
				}
				else
				{
					optimizeForBrowser = ExtendedBoolean.TRUE;
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("pixelsPerInch") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				// Decimal, so "96" gives 96. A missing or empty val keeps -1, and a non-numeric
				// one makes Integer.parseInt throw NumberFormatException.
				if (wval != null && wval.length() > 0)
				{
					pixelsPerInch = Integer.parseInt(wval);
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("relyOnVML") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && !EnumUtil.parseOnOff(wval))
				{
					relyOnVml = ExtendedBoolean.OFF;
				}
				else
				{
					relyOnVml = ExtendedBoolean.TRUE;
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("saveSmartTagsAsXml") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && !EnumUtil.parseOnOff(wval))
				{
					saveSmartTagsAsXml = ExtendedBoolean.OFF;
				}
				else
				{
					saveSmartTagsAsXml = ExtendedBoolean.TRUE;
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("targetScreenSz") && reader.get().getNamespaceURI().equals(Util.W))
			{
				String wval = reader.get().getAttributeValue(Util.W, "val");
				
				if (wval != null && wval.length() > 0)
				{
					// A missing or empty val keeps ScreenSize.NONE.
					targetScreenSize = WordEnumUtil.parseScreenSize(wval);
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("divs") && reader.get().getNamespaceURI().equals(Util.W))
			{
				// Starts on the w:divs start element and walks forward to its end tag, handing
				// each w:div start to Div. The outer loop then goes on from the event after
				// </w:divs>.
				while (true)
				{
					if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("div") && reader.get().getNamespaceURI().equals(Util.W))
					{
						// Div reads from the same reader. The end-of-divs check comes after it in
						// the same pass, before next() advances, so the closing tag is noticed
						// wherever Div leaves the cursor.
						Div div = new Div(reader);
						divs.add(div);
					}

					if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("divs") && reader.get().getNamespaceURI().equals(Util.W))
					{
						break;
					}

					reader.get().next();
				}
			}
		}
	}
	
	/**
	 * Each div is copied through Div.clone into the copy's own list; the other fields are enums,
	 * an int and a String, copied as they are.
	 */
	public WebSettings clone()
	{
		WebSettings copy = new WebSettings();
		copy.allowPng = this.allowPng;
		
		for (Div div : divs)
		{
			copy.divs.add(div.clone());
		}

		copy.doNotOrganizeInFolder = this.doNotOrganizeInFolder;
		copy.doNotRelyOnCss = this.doNotRelyOnCss;
		copy.doNotSaveAsSingleFile = this.doNotSaveAsSingleFile;
		copy.doNotUseLongFileNames = this.doNotUseLongFileNames;
		copy.encoding = this.encoding;
		copy.optimizeForBrowser = this.optimizeForBrowser;
		copy.pixelsPerInch = this.pixelsPerInch;
		copy.relyOnVml = this.relyOnVml;
		copy.saveSmartTagsAsXml = this.saveSmartTagsAsXml;
		copy.targetScreenSize = this.targetScreenSize;

		return copy;
	}

	/**
	 * Builds the whole part as text, prolog included. Child elements come in a fixed order: divs,
	 * encoding, the browser and file flags, pixelsPerInch, targetScreenSz, saveSmartTagsAsXml.
	 * Moving a block changes the output order.
	 */
	public String toString()
	{
		String webSettings = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
				"<w:webSettings xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">";

		// Taken before any child is appended, so header holds only the prolog and the root start
		// tag, which isEmptyDocument depends on.
		header = webSettings;
		
		if (divs.size() > 0)
		{
			// Rebuilt with <w:divs> opened right after the root, so the div list comes first; each
			// Div's toString is appended in list order.
			webSettings = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
					"<w:webSettings xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><w:divs>";

			for (int i = 0; i < divs.size(); ++i)
				webSettings += divs.get(i).toString();
			
			webSettings += "</w:divs>";
		}
		
		if (encoding != null)
		{
			webSettings += "<w:encoding w:val=\"" + Util.encodeEscapeCharacters(encoding) + "\"/>";
		}

		// Three-way output: FALSE writes nothing, TRUE writes a bare element, and any other value,
		// such as OFF, writes the element with w:val="0". Each flag below follows this pattern.
		if (optimizeForBrowser != ExtendedBoolean.FALSE)
		{
			if (optimizeForBrowser == ExtendedBoolean.TRUE)
			{
				webSettings += "<w:optimizeForBrowser/>";
			}
			else
			{
				webSettings += "<w:optimizeForBrowser w:val=\"0\"/>";
			}
		}
		if (relyOnVml != ExtendedBoolean.FALSE)
		{
			if (relyOnVml == ExtendedBoolean.TRUE)
			{
				webSettings += "<w:relyOnVML/>";
			}
			else
			{
				webSettings += "<w:relyOnVML w:val=\"0\"/>";
			}
		}
		if (allowPng != ExtendedBoolean.FALSE)
		{
			if (allowPng == ExtendedBoolean.TRUE)
			{
				webSettings += "<w:allowPNG/>";
			}
			else
			{
				webSettings += "<w:allowPNG w:val=\"0\"/>";
			}
		}
		if (doNotRelyOnCss != ExtendedBoolean.FALSE)
		{
			if (doNotRelyOnCss == ExtendedBoolean.TRUE)
			{
				webSettings += "<w:doNotRelyOnCSS/>";
			}
			else
			{
				webSettings += "<w:doNotRelyOnCSS w:val=\"0\"/>";
			}
		}

		if (doNotSaveAsSingleFile != ExtendedBoolean.FALSE)
		{
			if (doNotSaveAsSingleFile == ExtendedBoolean.TRUE)
			{
				webSettings += "<w:doNotSaveAsSingleFile/>";
			}
			else
			{
				webSettings += "<w:doNotSaveAsSingleFile w:val=\"0\"/>";
			}
		}

		if (doNotOrganizeInFolder != ExtendedBoolean.FALSE)
		{
			if (doNotOrganizeInFolder == ExtendedBoolean.TRUE)
			{
				webSettings += "<w:doNotOrganizeInFolder/>";
			}
			else
			{
				webSettings += "<w:doNotOrganizeInFolder w:val=\"0\"/>";
			}
		}
		if (doNotUseLongFileNames != ExtendedBoolean.FALSE)
		{
			if (doNotUseLongFileNames == ExtendedBoolean.TRUE)
			{
				webSettings += "<w:doNotUseLongFileNames/>";
			}
			else
			{
				webSettings += "<w:doNotUseLongFileNames w:val=\"0\"/>";
			}
		}

		// Zero is written; only negative values, such as the -1 default, are left out. For 96 this
		// gives <w:pixelsPerInch w:val="96"/>.
		if (pixelsPerInch >= 0)
		{
			webSettings += "<w:pixelsPerInch w:val=\"" + pixelsPerInch + "\"/>";
		}

		if (targetScreenSize != ScreenSize.NONE)
		{
			// WordEnumUtil.parseScreenSize maps the enum back to its attribute text.
			webSettings += "<w:targetScreenSz w:val=\"" + WordEnumUtil.parseScreenSize(targetScreenSize) + "\"/>";
		}

		if (saveSmartTagsAsXml != ExtendedBoolean.FALSE)
		{
			if (saveSmartTagsAsXml == ExtendedBoolean.TRUE)
			{
				webSettings += "<w:saveSmartTagsAsXml/>";
			}
			else
			{
				webSettings += "<w:saveSmartTagsAsXml w:val=\"0\"/>";
			}
		}
		
		// With nothing set, the result is exactly header followed by this closing tag.
		webSettings += "</w:webSettings>";

		return webSettings;
	}
	
	/**
	 * Reports whether value is exactly a toString result with no settings, by comparing it with
	 * header plus the closing tag. It needs toString to have run first: before that, header is
	 * empty and only the bare closing tag matches. A null value throws NullPointerException.
	 */
	static boolean isEmptyDocument( String value )
	{
		if (value.equals(header + "</w:webSettings>"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
    /**
     * Gets collection of all divs.
     * @return collection of all divs.
     */
	public List<Div> getDivs() 
	{
		// Returns the list itself, not a copy, so changes to it show up in later toString and
		// clone calls.
		return divs;
	}

    /**
     * Indicates whether allow PNG files.
     * @return returns whether allow PNG files
     */
	public ExtendedBoolean getAllowPng() {
		return allowPng;
	}

    /**
     * Sets whether allow PNG files.
     * @param value whether allow PNG files 
     */
	public void setAllowPng(ExtendedBoolean value) {
		// FALSE leaves the element out of the output, and OFF writes it with w:val="0"; the other
		// flag setters behave the same way.
		this.allowPng = value;
	}
	
    /**
     * Indicates whether not to organize in folder.
     * @return returns whether not to organize in folder
     */
	public ExtendedBoolean getDoNotOrganizeInFolder() {
		return doNotOrganizeInFolder;
	}

    /**
     * Sets whether not to organize in folder.
     * @param value whether not to organize in folder 
     */
	public void setDoNotOrganizeInFolder(ExtendedBoolean value) {
		this.doNotOrganizeInFolder = value;
	}

    /**
     * Indicates whether not to rely on CSS.
     * @return returns whether not to rely on CSS
     */
	public ExtendedBoolean getDoNotRelyOnCss() {
		return doNotRelyOnCss;
	}

    /**
     * Sets whether not to rely on CSS.
     * @param value whether not to rely on CSS 
     */
	public void setDoNotRelyOnCss(ExtendedBoolean value) {
		this.doNotRelyOnCss = value;
	}

    /**
     * Indicates whether not to save as single file.
     * @return returns whether not to save as single file
     */
	public ExtendedBoolean getDoNotSaveAsSingleFile() {
		return doNotSaveAsSingleFile;
	}

    /**
     * Sets whether not to save as single file.
     * @param value whether not to save as single file 
     */
	public void setDoNotSaveAsSingleFile(ExtendedBoolean value) {
		this.doNotSaveAsSingleFile = value;
	}

    /**
     * Indicates whether not to use long file names.
     * @return returns whether not to use long file names
     */
	public ExtendedBoolean getDoNotUseLongFileNames() {
		return doNotUseLongFileNames;
	}

    /**
     * Sets whether not to use long file names.
     * @param value whether not to use long file names 
     */
	public void setDoNotUseLongFileNames(ExtendedBoolean value) {
		this.doNotUseLongFileNames = value;
	}

    /**
     * Gets encoding.
     * @return returns encoding
     */
	public String getEncoding() {
		return encoding;
	}

    /**
     * Sets encoding.
     * @param value encoding 
     */
	public void setEncoding(String value) {
		// Null leaves w:encoding out of the output.
		this.encoding = value;
	}

    /**
     * Indicates whether optimize for browser.
     * @return returns whether optimize for browser
     */
	public ExtendedBoolean getOptimizeForBrowser() {
		return optimizeForBrowser;
	}

    /**
     * Sets whether optimize for browser.
     * @param value whether optimize for browser 
     */
	public void setOptimizeForBrowser(ExtendedBoolean value) {
		this.optimizeForBrowser = value;
	}

    /**
     * Gets pixels per inch.
     * @return returns pixels per inch
     */
	public int getPixelsPerInch() {
		return pixelsPerInch;
	}

    /**
     * Sets pixels per inch.
     * @param value pixels per inch 
     */
	public void setPixelsPerInch(int value) {
		// A negative value leaves w:pixelsPerInch out of the output.
		this.pixelsPerInch = value;
	}


    /**
     * Indicates whether rely on VML.
     * @return returns whether rely on VML
     */
	public ExtendedBoolean getRelyOnVml() {
		return relyOnVml;
	}

    /**
     * Sets whether rely on VML.
     * @param value whether rely on VML 
     */
	public void setRelyOnVml(ExtendedBoolean value) {
		this.relyOnVml = value;
	}

    /**
     * Indicates whether save smart tags as XML.
     * @return returns whether save smart tags as XML
     */
	public ExtendedBoolean getSaveSmartTagsAsXml() {
		return saveSmartTagsAsXml;
	}

    /**
     * Sets whether save smart tags as XML.
     * @param value whether save smart tags as XML 
     */
	public void setSaveSmartTagsAsXml(ExtendedBoolean value) {
		this.saveSmartTagsAsXml = value;
	}

    /**
     * Gets target screen size.
     * @return returns target screen size
     */
	public ScreenSize getTargetScreenSize() {
		return targetScreenSize;
	}

    /**
     * Sets target screen size.
     * @param value target screen size 
     */
	public void setTargetScreenSize(ScreenSize value) {
		// ScreenSize.NONE leaves w:targetScreenSz out of the output.
		this.targetScreenSize = value;
	}
}
