/*
 * Stand-in for the outside local SQLite library sqliteDB.sqliteDB_2, which can't be had here: a small
 * working replacement on Android's own android.database.sqlite. A request is one SQL statement; its
 * first word is its operation and the name after from, into, update or table is its table.
 */
package sqliteDB;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import trueguidelibrary.TrueGuideLibrary;

public class sqliteDB_2 {

    /** table.column#'value'&statement: sets that column of the row that the statement wrote. */
    static final Pattern KEYED = Pattern.compile("(\\w+)\\.(\\w+)#'(.*?)'&(.*)", Pattern.DOTALL);

    public static sqliteDB_2 dbhand;
    public String[] schema = {};
    public parseMakeExecute pme;
    public boolean skip_db_exec;
    public boolean count_query;
    public String keyStr = "";
    public String newTlv = "";

    SQLiteDatabase db;

    public sqliteDB_2(Context context, String dbFile, TrueGuideLibrary log) {
        db = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/TrueGuide/Databases/" + dbFile, null);
    }

    public boolean CreateDBAcademicSchema(String path) {
        try {
            db.close();
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            for (String sql : schema)
                db.execSQL(sql);
            return true;
        } catch (SQLException ex) {
            System.out.println("schema: " + ex);
            return false;
        }
    }

    public boolean isSelectOperation() {
        return pme.operation.equals("select");
    }

    public boolean get_from_db(String request) {
        Matcher keyed = KEYED.matcher(request);
        boolean isKeyed = keyed.matches();
        newTlv = isKeyed ? keyed.group(4) : request;
        String[] words = newTlv.trim().split("[\\s(),]+");
        pme.operation = words[0].toLowerCase();
        pme.tablename = isKeyed ? keyed.group(1) : "";
        for (int i = 0; i < words.length - 1 && pme.tablename.isEmpty(); i++)
            if (words[i].matches("(?i)from|into|update|table"))
                pme.tablename = words[i + 1].substring(words[i + 1].lastIndexOf('.') + 1);
        pme.Reply_Buff = "";
        if (skip_db_exec)
            return true;
        try {
            if (isKeyed)
                db.execSQL("update " + pme.tablename + " set " + keyed.group(2) + "=? where rowid=last_insert_rowid()",
                        new Object[] {keyed.group(3)});
            else if (!isSelectOperation())
                db.execSQL(newTlv);
            else
                return select();
            return true;
        } catch (SQLException ex) {
            System.out.println("local request failed: " + ex);
            return false;
        }
    }

    boolean select() {
        StringBuilder reply = new StringBuilder();
        try (Cursor c = db.rawQuery(newTlv, null)) {
            for (int n = 1; c.moveToNext(); n++) {
                reply.append(n == 1 ? "" : "&").append("record#").append(n);
                for (int i = 0; i < c.getColumnCount(); i++)
                    reply.append('&').append(pme.tablename).append('.').append(i + 1).append('_')
                            .append(c.getColumnName(i)).append('#').append(c.isNull(i) ? "" : c.getString(i));
            }
        }
        pme.Reply_Buff = reply.length() == 0 ? "ErrorCode#2" : reply.toString();
        return reply.length() > 0;
    }

    /** Mirrors a select's network reply into pme.tablename, or else runs the parsed request locally. */
    public boolean PostDBExec(String request) {
        try {
            if (!isSelectOperation()) {
                db.execSQL(newTlv);
                return true;
            }
            List<List<String>> records = new ArrayList<List<String>>();
            for (String field : request.split("&"))
                if (field.startsWith("record#"))
                    records.add(new ArrayList<String>());
                else if (!records.isEmpty())
                    records.get(records.size() - 1).add(field.substring(field.indexOf('#') + 1));
            for (List<String> values : records)
                db.execSQL("insert into " + pme.tablename + " values(" + String.join(",", Collections.nCopies(values.size(), "?")) + ")",
                        values.toArray());
            return !records.isEmpty();
        } catch (SQLException ex) {
            System.out.println("local write failed: " + ex);
            return false;
        }
    }
}
