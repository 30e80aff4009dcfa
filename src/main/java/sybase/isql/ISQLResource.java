package sybase.isql;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class ISQLResource
	extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return null;
	}

	static ISQLResource getISQLResource(String s)
	{
		ISQLResource isqlresource;
		String s1;
		s1 = new StringBuffer("sybase.isql.").append(s).toString();
		try {
			isqlresource = (ISQLResource) ResourceBundle.getBundle(s1);
		} catch(MissingResourceException _ex) {
			isqlresource = null;
		}
		return isqlresource;
	}

	String getISQLString(String s)
	{
	    String s1;
		try
		{
			s1 = getString(s);
		}
		catch(MissingResourceException _ex)
		{
			s1 = s;
		}
		return s1;
	}

	static String getISQLString(String s, String s1)
	{
		String s2;
		s2 = s1;
		ISQLResource isqlresource = getISQLResource(s);
		if(isqlresource != null)
			s2 = isqlresource.getISQLString(s1);
		return s2;
	}

	static String getFormattedString(String s, String s1, String s2)
	{
		String s3;
		String s4 = doubleUpSQ(getISQLString(s, s1));
		Object aobj[] = new Object[1];
		aobj[0] = s2;
		s3 = MessageFormat.format(s4, aobj);
		Object obj1 = null;
		return s3;
	}

	String getFormattedString(String s, String s1)
	{
		String s2 = doubleUpSQ(getISQLString(s));
		Object aobj[] = new Object[1];
		aobj[0] = s1;
		String s3 = MessageFormat.format(s2, aobj);
		Object obj1 = null;
		return s3;
	}

	static String getFormattedString(String s, String s1, String s2, String s3)
	{
		String s4 = doubleUpSQ(getISQLString(s, s1));
		Object aobj[] = new Object[2];
		aobj[0] = s2;
		aobj[1] = s3;
		String s5 = MessageFormat.format(s4, aobj);
		Object obj1 = null;
		return s5;
	}

	static String getFormattedString(String s, String s1, String s2, String s3, String s4)
	{
		String s5 = doubleUpSQ(getISQLString(s, s1));
		Object aobj[] = new Object[3];
		aobj[0] = s2;
		aobj[1] = s3;
		aobj[2] = s4;
		String s6 = MessageFormat.format(s5, aobj);
		Object obj1 = null;
		return s6;
	}

	static String doubleUpSQ(String s)
	{
		Object obj = null;
		if(s.indexOf('\'') == -1)
			return s;
		StringBuffer stringbuffer = new StringBuffer(s.length());

		int j = 0;
		int k = s.length();
		while(j < s.length()) 
		{
			char c = s.charAt(j);
			if(c == '\'')
			{
				if(j < k - 1 && s.charAt(j + 1) == '\'')
				{
					stringbuffer.append("''");
					j += 2;
					continue;
				}
				if(j < k - 2 && (s.charAt(j + 1) == '{' || s.charAt(j + 1) == '}') && s.charAt(j + 2) == '\'')
				{
					stringbuffer.append('\'');
					stringbuffer.append(s.charAt(j + 1));
					stringbuffer.append('\'');
					j += 3;
					continue;
				}
				// a lone quote is doubled
				stringbuffer.append(c);
			}
			stringbuffer.append(c);
			j++;
		}
		return stringbuffer.toString();
	}

	char getISQLChar(String s)
	{
		char c;
		try
		{
			c = getString(s).charAt(0);
		}
		catch(MissingResourceException _ex)
		{
			c = s.charAt(0);
		}
		return c;
	}

	static char getISQLChar(String s, String s1)
	{
		char c;
		try
		{
			c = getISQLString(s, s1).charAt(0);
		}
		catch(MissingResourceException _ex)
		{
			c = s1.charAt(0);
		}
		return c;
	}
}
