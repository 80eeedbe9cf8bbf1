package anthropic.trueguide.hrsystem.supervisor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/** The tests' rows in the server stand-in's database, an in-memory H2 one that Screens.start points the app at. */
final class Server {

    static final String URL = "jdbc:h2:mem:trueguide;DB_CLOSE_DELAY=-1";
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Empties every table, then adds supervisor Ravi (9000000001, pw) of unit Gate, centre North, company Acme. */
    static void reset() {
        for (String table : column("select table_name from information_schema.tables where table_schema='TRUEGUIDE'"))
            run("delete from " + table);
        run("insert into thrusertbl values(1,'Ravi','9000000001','pw','1'),(2,'Asha','9000000002','x','2'),(3,'Bala','9000000003','x','3')",
                "insert into thremployeetbl values(100,1,'S1',1,10,20,-1,'SUPERVISOR',0,'','')",
                "insert into thrunittbl values(10,'Gate')", "insert into thrcentertbl values(20,'North')",
                "insert into thrcompanytbl values(30,'Acme')", "insert into thrsupvtbl values(40,1,10,30,20,1)");
    }

    /** Asha (101) and Bala (102) on today's day shift of Gate. */
    static void staff() {
        run("insert into thremployeetbl values(101,2,'E2',1,10,20,30,'STAFF',0,formatdatetime(current_date,'dd-MM-yyyy'),'sun'),"
                + "(102,3,'E3',1,10,20,30,'STAFF',0,formatdatetime(current_date,'dd-MM-yyyy'),'mon')");
    }

    static void run(String... sql) {
        try (Connection conn = connect(); Statement st = conn.createStatement()) {
            for (String one : sql)
                st.execute(one);
        } catch (SQLException ex) {
            throw new AssertionError(ex);
        }
    }

    static List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        try (Connection conn = connect(); ResultSet rs = conn.createStatement().executeQuery(sql)) {
            while (rs.next())
                values.add(rs.getString(1));
        } catch (SQLException ex) {
            throw new AssertionError(ex);
        }
        return values;
    }

    static Connection connect() throws SQLException {
        Connection conn = new org.h2.Driver().connect(URL, new Properties());
        conn.createStatement().execute("create schema if not exists trueguide");
        conn.setSchema("TRUEGUIDE");
        return conn;
    }
}
