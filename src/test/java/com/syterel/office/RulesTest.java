package com.syterel.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest
{
	@Test
	public void escapesMarkupAndDropsCharactersXmlCannotHold()
	{
		assertEquals("&lt;a b=&quot;&apos;&amp;&apos;&quot;&gt;\t\n", Util.encodeEscapeCharacters("<a b=\"'&'\">\u0001\t\n\uFFFF"));
		assertEquals("", Util.encodeEscapeCharacters(null));
	}

	@Test
	public void onOffIsOffOnlyForItsOffValues()
	{
		for (String off : new String[] { "off", "0", "false" })
		{
			assertFalse(off, EnumUtil.parseOnOff(off));
		}

		for (String on : new String[] { "on", "1", "true" })
		{
			assertTrue(on, EnumUtil.parseOnOff(on));
		}
	}

	@Test
	public void unitsConvertToEnglishMetricUnits()
	{
		assertEquals(114300, new Unit("114300").toEnglishMetricUnit());
		assertEquals(914400, new Unit("2.54cm").toEnglishMetricUnit());
		assertEquals(-914400, new Unit("-72pt").toEnglishMetricUnit());
		assertEquals(152400, new Unit("1pi").toEnglishMetricUnit());
		assertEquals(1828800, new Unit(2, UnitType.INCH).clone().toEnglishMetricUnit());
	}

	@Test(expected = NumberFormatException.class)
	public void unitRejectsAnUnknownSuffix()
	{
		new Unit("12px");
	}
}
