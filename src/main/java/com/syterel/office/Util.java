package com.syterel.office;

public final class Util
{
	public static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	private Util()
	{
	}

	/**
	 * Escapes a value for element text or a quoted attribute. Characters that XML 1.0 cannot hold
	 * (controls other than tab, line feed and carriage return) are left out. Null gives "".
	 */
	public static String encodeEscapeCharacters(String value)
	{
		if (value == null)
		{
			return "";
		}

		StringBuilder escaped = new StringBuilder(value.length());

		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			switch (c)
			{
				case '&':
					escaped.append("&amp;");
					break;
				case '<':
					escaped.append("&lt;");
					break;
				case '>':
					escaped.append("&gt;");
					break;
				case '"':
					escaped.append("&quot;");
					break;
				case '\'':
					escaped.append("&apos;");
					break;
				default:
					if ((c >= 0x20 && c != 0xFFFE && c != 0xFFFF) || c == '\t' || c == '\n' || c == '\r')
					{
						escaped.append(c);
					}
					break;
			}
		}

		return escaped.toString();
	}
}
