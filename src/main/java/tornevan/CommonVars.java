/*
 * Groups shared request and session values as public mutable fields, with no accessors or checks;
 * ints start at -1 and most strings start empty.
 */
package tornevan;

public class    CommonVars
{
/*
    Common declarations
*/

    public int          req_type    = -1;

    public int          vertype     = -1;
    public String       tlvStr      = "";
    public String       userid      = "";
    public String       status      = "";

    public String       role        = "";
    public String       username    = "";
    public boolean      app_free    = false;

    /**
     * These three date fields start null.
     */
    public String sys_date_year_ahead;
    public String       sysDate;
    public String       sysTime;
}
