/*
 * Stand-in for the outside network library trueguidelibrary.TrueGuideLibrary and for the server behind
 * it, neither of which can be had here. It carries out each request itself, as the server would, on an
 * H2 database: its JDBC URL is the system property trueguide.db (default target/trueguide), and its
 * tables come from stubs/trueguide.sql. Server paths such as /var/trueguide/pic/... map into the folder
 * that the system property trueguide.files names (default target/trueguide-files).
 */
package trueguidelibrary;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TrueGuideLibrary {

    public static boolean isjava = false;
    public static String DBfile = "";
    public static int tgVer;
    public static String configFileName = "";
    public static Map<String, String> configMap = new HashMap<String, String>();
    public static boolean fileOp;
    static Map<String, String> versionInfo = new LinkedHashMap<String, String>();

    public int error_code;
    public String delim = "\\.";
    public String rcv_buff = "";
    public String sentTlvStr = "";
    public boolean iSNetWorkFetch;
    public boolean skip_comp;
    public Object symbols;
    public String MobileNumber = "";
    public String Password = "";
    public boolean dont_disconnect;
    public boolean async_on;
    public String busyMsg = "";
    public String version = "1";
    public String app_version_in_db = "";
    public String app_link = "";
    public String link = "";
    public String UpgradeErrorString = "A newer version of the app is out, please upgrade to go on";
    public boolean toastBox;
    public String toastMsg = "";
    public boolean paymentBox;
    public boolean upgradeBox;
    public boolean invalidOpBox;
    public int lang = 1;
    public int connect_status;
    public int appErrorCode;
    public String appErrorStr = "";

    Connection conn;
    Map<String, List<String>> values = new HashMap<String, List<String>>();
    String uploadPath = "";
    byte[] pulled = new byte[0];

    public TrueGuideLibrary(String configPath) {
        configFileName = configPath;
        File dir = new File(configPath).getParentFile();
        fileOp = (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
        configMap.clear();
        try (FileReader in = new FileReader(configPath)) {
            Properties saved = new Properties();
            saved.load(in);
            for (String key : saved.stringPropertyNames())
                configMap.put(key, saved.getProperty(key));
        } catch (IOException noConfigYet) {
        }
        connect();
    }

    public static void addVersionInfo(String libname, String version_id) {
        versionInfo.put(libname, version_id);
    }

    public static void save_config() {
        Properties saved = new Properties();
        saved.putAll(configMap);
        try (FileWriter out = new FileWriter(configFileName)) {
            saved.store(out, null);
        } catch (IOException ex) {
            System.out.println("config not saved: " + ex);
        }
    }

    public static void deleteConfig() {
        configMap.clear();
        new File(configFileName).delete();
    }

    boolean connect() {
        try {
            if (conn == null || conn.isClosed()) {
                conn = new org.h2.Driver().connect(System.getProperty("trueguide.db", "jdbc:h2:./target/trueguide"), new Properties());
                try (InputStream in = TrueGuideLibrary.class.getResourceAsStream("/trueguide.sql");
                     Statement st = conn.createStatement()) {
                    for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";"))
                        if (!sql.isBlank())
                            st.execute(sql);
                    conn.setSchema("TRUEGUIDE");
                    ResultSet rs = st.executeQuery("select version, link from tversiontbl order by version desc");
                    app_version_in_db = rs.next() ? rs.getString(1) : "";
                    app_link = app_version_in_db.isEmpty() ? "" : rs.getString(2);
                }
            }
            connect_status = 1;
            return true;
        } catch (SQLException | IOException ex) {
            System.out.println("server not reached: " + ex);
            conn = null;
            connect_status = 0;
            error_code = 101;
            return false;
        }
    }

    public void disconnect_connection() {
        if (dont_disconnect || conn == null)
            return;
        try {
            conn.close();
        } catch (SQLException ex) {
            System.out.println(ex);
        }
        conn = null;
    }

    public void performFulloperation(int req_type, int len, String tlvStr) throws IOException {
        request(req_type, tlvStr);
    }

    public String do_all_network_thread(int req_type, String tlvStr) throws IOException {
        request(req_type, tlvStr);
        return rcv_buff;
    }

    /** A 709 select whose values are passed apart from the SQL, as the sign-in library sends them. */
    public void select(String sql, Object... args) {
        request(709, sql, args);
    }

    void request(int req_type, String tlvStr, Object... args) {
        sentTlvStr = tlvStr;
        iSNetWorkFetch = true;
        error_code = 0;
        rcv_buff = "";
        values.clear();
        if (!connect())
            return;
        String reply;
        String d = delim.replace("\\", "");
        try {
            switch (req_type) {
                case 709:
                    reply = query(tlvStr, d, args);
                    break;
                case 714:
                    reply = "record#1&X" + d + "1_1#" + execute(tlvStr)[1];
                    break;
                case 507:
                    String[] key = execute(tlvStr);
                    reply = "record#1&" + key[0] + d + "1_" + key[2] + "#" + key[1];
                    break;
                case 557:
                    uploadPath = tlvStr;
                    reply = "record#1&X" + d + "1_1#" + tlvStr;
                    break;
                case 1002:
                    reply = "record#1&X" + d + "1_1#" + runFile(tlvStr);
                    break;
                case 558:
                    pulled = Files.readAllBytes(serverFile(tlvStr));
                    reply = new String(pulled, StandardCharsets.UTF_8);
                    break;
                default:
                    reply = null;
            }
        } catch (SQLException | IOException ex) {
            System.out.println("request " + req_type + " failed: " + ex);
            reply = null;
        }
        if (reply == null) {
            error_code = 2;
            reply = "ErrorCode#2";
        }
        rcv_buff = reply;
        try {
            if (!skip_comp)
                parseRcvBuff();
        } catch (UnsupportedEncodingException ex) {
            System.out.println(ex);
        }
    }

    String query(String sql, String d, Object... args) throws SQLException {
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++)
                st.setObject(i + 1, args[i]);
            ResultSet rs = st.executeQuery();
            int cols = rs.getMetaData().getColumnCount();
            StringBuilder reply = new StringBuilder();
            for (int n = 1; rs.next(); n++) {
                reply.append(n == 1 ? "" : "&").append("record#").append(n);
                for (int c = 1; c <= cols; c++) {
                    String value = rs.getString(c);
                    reply.append("&X").append(d).append(c).append('_').append(c).append('#').append(value == null ? "" : value);
                }
            }
            return reply.length() == 0 ? null : reply.toString();
        }
    }

    /** Runs a statement; answers its table, its generated key (else its update count) and that key's column. */
    String[] execute(String sql) throws SQLException {
        try (Statement st = conn.createStatement()) {
            boolean insert = sql.trim().regionMatches(true, 0, "insert", 0, 6);
            int count = st.executeUpdate(sql, insert ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
            ResultSet keys = st.getGeneratedKeys();
            if (insert && keys.getMetaData().getColumnCount() > 0 && keys.next())
                return new String[] {keys.getMetaData().getTableName(1).toLowerCase(), keys.getString(1),
                        keys.getMetaData().getColumnLabel(1).toLowerCase()};
            return new String[] {"X", "" + count, "1"};
        }
    }

    /** Request 1002: runs each line of an uploaded file and writes the lines that failed into ins_err.txt beside it. */
    int runFile(String name) throws IOException, SQLException {
        Path file = serverFile(uploadPath).resolveSibling(name);
        StringBuilder failed = new StringBuilder();
        int done = 0;
        try (Statement st = conn.createStatement()) {
            for (String line : Files.readAllLines(file)) {
                if (line.isBlank())
                    continue;
                try {
                    st.executeUpdate(line);
                    done++;
                } catch (SQLException ex) {
                    failed.append(line).append(" : ").append(ex.getMessage()).append('\n');
                }
            }
        }
        Files.write(file.resolveSibling("ins_err.txt"), failed.toString().getBytes(StandardCharsets.UTF_8));
        return done;
    }

    Path serverFile(String hostPath) {
        return Paths.get(System.getProperty("trueguide.files", "target/trueguide-files"), hostPath);
    }

    public void parseRcvBuff() throws UnsupportedEncodingException {
        values.clear();
        for (String field : rcv_buff.split("&")) {
            int at = field.indexOf('#');
            if (at > 0 && !field.startsWith("record#"))
                values.computeIfAbsent(field.substring(0, at), k -> new ArrayList<String>()).add(field.substring(at + 1));
        }
    }

    public List GetValuesFromTbl(String key) {
        return values.get(key);
    }

    /** Uploads a local file to the server file that the last 557 request named. */
    public void sendImage(int req_type, String localPath) throws IOException {
        Path target = serverFile(uploadPath);
        Files.createDirectories(target.getParent());
        Files.copy(Paths.get(localPath), target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** Writes the file that the last 558 request pulled to path. */
    public void save_image_replace(int req_type, String path) throws IOException {
        Files.write(Paths.get(path), pulled);
    }

    public void println(String msg) {
        System.out.println(msg);
    }
}
