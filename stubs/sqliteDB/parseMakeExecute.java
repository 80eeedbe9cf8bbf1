/*
 * Stand-in for the outside local SQLite library's parser (sqliteDB.parseMakeExecute): what the last
 * local request was, and the reply that it made.
 */
package sqliteDB;

public class parseMakeExecute {

    public String Reply_Buff = "";
    public String tablename = "";
    public String operation = "";
}
