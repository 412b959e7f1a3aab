/*
 * Checks the exact XML that the element classes return from toString(). This covers escaping in
 * text and attributes, attribute order, theme shade and tint written as two lowercase hex digits,
 * and the custom XML range-end markers written as empty elements. Each expected string is matched
 * character for character.
 */
package com.syterel.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syterel.office.word.customMarkup.CustomXmlDeletionEnd;
import com.syterel.office.word.customMarkup.CustomXmlInsertionEnd;
import com.syterel.office.word.customMarkup.CustomXmlMoveFromEnd;
import com.syterel.office.word.customMarkup.CustomXmlMoveToEnd;

import org.junit.Test;

public class ElementXmlTest
{
	@Test
	public void runContentWritesItsXml()
	{
		// Text is escaped as entities and always carries xml:space="preserve".
		assertEquals("<w:t xml:space=\"preserve\">a &lt; b &amp; &quot;c&quot;</w:t>", new Text("a < b & \"c\"").toString());
		// The attribute order must be val, pos, then leader.
		assertEquals("<w:tab w:val=\"decimal\" w:pos=\"1440\" w:leader=\"middleDot\"/>", new Tab(1440, TabType.DECIMAL, TabLeaderCharacter.MIDDLE_DOT).toString());
		assertEquals("<w:br w:type=\"page\" w:clear=\"all\"/>", new Break(BreakType.PAGE, BreakClear.ALL).toString());
		// Unlike the other elements here, there is a space before "/>", and the font name is
		// escaped.
		assertEquals("<w:sym w:char=\"F0E0\" w:font=\"Wing&amp;dings\" />", new Symbol("F0E0", "Wing&dings").toString());
	}

	@Test
	public void themeShadesAndTintsAreWrittenAsTwoHexDigits()
	{
		// For example, 10 is written as "0a" and 5 as "05". The null colour and ThemeColor.NONE
		// add no other attributes.
		assertEquals("<w:color w:themeShade=\"0a\" w:themeTint=\"05\"/>", new RunContentColor(null, ThemeColor.NONE, 10, 5).toString());
		Border border = new Border();
		border.setThemeShade(10);
		border.setThemeTint(5);
		// contains() is used because a Border writes other attributes too. The message shows the
		// full XML if the check fails.
		assertTrue(border.toString(), border.toString().contains(" w:themeShade=\"0a\" w:themeTint=\"05\""));
	}

	@Test
	public void rangeEndsAreEmptyElements()
	{
		// Each range end is a bare self-closing tag with no attributes.
		assertEquals("<w:customXmlDelRangeEnd/>", new CustomXmlDeletionEnd().toString());
		assertEquals("<w:customXmlInsRangeEnd/>", new CustomXmlInsertionEnd().toString());
		assertEquals("<w:customXmlMoveFromRangeEnd/>", new CustomXmlMoveFromEnd().toString());
		assertEquals("<w:customXmlMoveToRangeEnd/>", new CustomXmlMoveToEnd().toString());
	}
}
