/*
 * Pairs an owner with a name and orders pairs ignoring case: by name then owner, or by owner then
 * name while the static sortByOwnerThenName is set. The same flag picks owner.name or the bare
 * name in toString, so sorting and display follow one setting.
 */
package sybase.isql;

// An owner and the name of a table or procedure, as shown in the browsers.
class OwnerAndName implements Comparable
{
    static boolean sortByOwnerThenName = false;

    String owner;
    String name;

    OwnerAndName(String owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }

    public int compareTo(Object o)
    {
        OwnerAndName other = (OwnerAndName) o;
        int rc;
        if (sortByOwnerThenName)
        {
            rc = owner.compareToIgnoreCase(other.owner);
            if (rc == 0)
            {
                rc = name.compareToIgnoreCase(other.name);
            }
        }
        else
        {
            // Example: (sys, orders) and (DBA, Orders) tie on name, so the DBA pair sorts first.
            rc = name.compareToIgnoreCase(other.name);
            if (rc == 0)
            {
                rc = owner.compareToIgnoreCase(other.owner);
            }
        }
        return rc;
    }

    public String toString()
    {
        return sortByOwnerThenName ? owner + "." + name : name;
    }
}
