/*
 * Public-field record describing one result column's position, name, type, size and nullability.
 */
package sybase.isql;

class ColumnInfo {
    public int ordinal;
public String name;
    public Class columnClass;
    public int width;
    public boolean nullable;
    public int sqlType;
    public int scale;
}
