/*
 * Looks up localized strings and characters in sybase.isql resource bundles and formats them with
 * MessageFormat. When a bundle or entry is missing, the key itself is used. The static methods
 * load the bundle by name on each call, while the instance methods use this bundle. Every
 * formatting path runs its pattern through doubleUpSQ first.
 */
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

	static ISQLResource getISQLResource(String bundleName)
	{
		ISQLResource resource;
		// Bundle names are relative to the sybase.isql package, and a missing bundle yields null
		// instead of an exception.
		String qualifiedName = "sybase.isql." + bundleName;
		try {
			resource = (ISQLResource) ResourceBundle.getBundle(qualifiedName);
		} catch(MissingResourceException _ex) {
			resource = null;
		}
		return resource;
	}

	String getISQLString(String key)
	{
	    String value;
		try
		{
			value = getString(key);
		}
		catch(MissingResourceException _ex)
		{
			// A missing entry returns the key itself instead of propagating the exception.
			value = key;
		}
		return value;
	}

	static String getISQLString(String bundleName, String key)
	{
		String value = key;
		ISQLResource resource = getISQLResource(bundleName);
		if(resource != null)
			value = resource.getISQLString(key);
		return value;
	}

	static String getFormattedString(String bundleName, String key, String argument)
	{
		String pattern = doubleUpSQ(getISQLString(bundleName, key));
		Object arguments[] = new Object[1];
		arguments[0] = argument;
		return MessageFormat.format(pattern, arguments);
	}

	String getFormattedString(String key, String argument)
	{
		String pattern = doubleUpSQ(getISQLString(key));
		Object arguments[] = new Object[1];
		arguments[0] = argument;
		return MessageFormat.format(pattern, arguments);
	}

	static String getFormattedString(String bundleName, String key, String argument0, String argument1)
	{
		String pattern = doubleUpSQ(getISQLString(bundleName, key));
		Object arguments[] = new Object[2];
		arguments[0] = argument0;
		arguments[1] = argument1;
		return MessageFormat.format(pattern, arguments);
	}

	static String getFormattedString(String bundleName, String key, String argument0, String argument1, String argument2)
	{
		String pattern = doubleUpSQ(getISQLString(bundleName, key));
		Object arguments[] = new Object[3];
		arguments[0] = argument0;
		arguments[1] = argument1;
		arguments[2] = argument2;
		return MessageFormat.format(pattern, arguments);
	}

	/**
	 * Prepares text for MessageFormat, where a single quote starts quoted text. A doubled quote
	 * and a quoted brace such as '{' are kept as they are, and every other quote is doubled. For
	 * example, "can't open {0}" becomes "can''t open {0}", which formats to can't open followed by
	 * the argument.
	 */
	static String doubleUpSQ(String text)
	{
		if(text.indexOf('\'') == -1)
			return text;
		StringBuffer result = new StringBuffer(text.length());

		int j = 0;
		int length = text.length();
		while(j < text.length()) 
		{
			char c = text.charAt(j);
			if(c == '\'')
			{
				if(j < length - 1 && text.charAt(j + 1) == '\'')
				{
					result.append("''");
					j += 2;
					continue;
				}
				if(j < length - 2 && (text.charAt(j + 1) == '{' || text.charAt(j + 1) == '}') && text.charAt(j + 2) == '\'')
				{
					result.append('\'');
					result.append(text.charAt(j + 1));
					result.append('\'');
					j += 3;
					continue;
				}
				// a lone quote is doubled
				result.append(c);
			}
			result.append(c);
			j++;
		}
		return result.toString();
	}

	char getISQLChar(String key)
	{
		char c;
		try
		{
			c = getString(key).charAt(0);
		}
		catch(MissingResourceException _ex)
		{
			c = key.charAt(0);
		}
		return c;
	}

	static char getISQLChar(String bundleName, String key)
	{
		char c;
		try
		{
			c = getISQLString(bundleName, key).charAt(0);
		}
		catch(MissingResourceException _ex)
		{
			c = key.charAt(0);
		}
		return c;
	}
}
