package sybase.isql;

/**
        Represents a SQL statement that needs to be filtered for storage
*/
class HistoryItem
{
    String sql;

    HistoryItem(String sql)
    {
        this.sql = sql;
    }

	/**
		@return the SQL exactly as it was entered
	*/
	String getRawSQL()
	{
		return sql;
    }

    /**
     * Each whitespace character becomes a space and other control characters are dropped, keeping
     * the text on one line.
     */
    public String toString() 
    {

		StringBuffer rc = new StringBuffer();

		for (int i=0,n=sql.length(); i<n; i++)
		{
			char c = sql.charAt(i);

			if (Character.isWhitespace(c)) // tabs, carriage returns
			{
				c = ' ';
			}
			else if (Character.isISOControl(c)) // non-printable trash
			{
				continue;
			}
			rc.append(c);
		}

		return rc.toString();
    }
}
