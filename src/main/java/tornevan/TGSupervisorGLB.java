/*
 * Holds the state shared by supervisor requests. Static fields are shared by every instance for as
 * long as the class stays loaded, while instance fields hold per-object values. TGSupervisorTLV
 * reads req_type from an instance and writes the built request string into the static tlvStr, so
 * every instance sees the latest value. No field has accessors or checks, so callers assign them
 * directly.
 */
package tornevan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGSupervisorGLB
{
    /**
     * Three-level map keyed by strings, down to raw lists. It is created once at class load and
     * shared by every instance, so entries added through one object are visible to all.
     */
    public  static Map <String,Map<String, Map <String, List >>> opt_map = new HashMap <String,Map <String, Map<String, List >>>();
    public  static String tlvStr	    = "";//set in setTlvString()
    /**
     * These static strings start empty and are shared across all instances, like tlvStr above.
     */
    public  static String tlvStr2	    = "";
    public  static String empid_cur = "";
    public  static String hrcntrid_cur = "";
    public  static String unitid_cur = "";
    public  static String opay_cur = "";
    public  static String shft_dt = "";
    public  static String screen = "";
    public  static String uid = "";
    public  static String pass = "";
    public  static String key = "";

    /**
     * From here on, fields are per instance, and each new object gets its own empty strings unless
     * noted.
     */
    public  String req_sms           =   "";

    public  String       userid		= "";

    /**
     * Left uninitialised, so Java sets it to 0.
     */
    public  int vtype_spcl     ;

    /**
     * Starts at 0. setTlv in TGSupervisorTLV assigns it, and then setTlvString reads it to build
     * tlvStr.
     */
    public  int req_type	;

    public  String to                =   "";
    public  String mobileno =   "";
    public  String login_as  =   "";;
    public  String feature_to        =   "";
    public String password     ="";
    public String create_role    ="";
    public String user_exist_count="";
    public String status="";

    public  String Cuid             =   "";
    public  String check_opt_gen    =   "";
    public  String ToteachFilename  =   "";

    public  String sysDate     ="";
    public  String sysTime     ="";

    public  String SCuid   ="";

    public  String user_name ="";
    public  String otp_status = "";
    public  String contact_no = "";

    /**
     * Starts at -1, as do lvl, vertype and selected_hid below, while the other int fields default
     * to 0.
     */
    public  int err 		= -1;
    /**
     * No initialiser, so it is null until assigned.
     */
    public  File localimagePath;

    public  int lvl   = -1;
    public  int vertype     = -1;

    public  int selected_hid  = -1;

    public  String loginid = "";
    public  String name = "";
    public  String email = "";

    public  String SLuid        = "";
    public  String usage        = "";
    public  String contactno    = "";
    public  String cityid       = "";
    public  String username     = "";
    public  String street       = "";
    public  String area         = "";
    public  String homeno       = "";
    public  String landmark     = "";
    public  String main_date    = "";
    public  String new_followup_date ="";
    public  String main_date_cur    = "";

    /**
     * Created per instance, so each object has its own empty map of raw ArrayLists.
     */
    public Map <String, ArrayList> genMap = new HashMap<String, ArrayList>();

    public String center_name  = "";
    public String mobno = "";
    public String rcv_passwd_hint = "";
    /**
     * Null, unlike the strings around it, as are cityname and usrid_cur, so callers must check
     * them before calling methods on them.
     */
    public String rcv_passwd   = null;

    public String cityname;
    public String role_name_cur    = "";
    public String unitname_curr    = "";
    public String contactno_cur    = "";
    public String del_chrg_cur    = "";
    public String company_id_lst       = "";
    public String hrcntrid_lst         = "";
    public String unitname_cur       = "";

    public String usrid_cur;
    public String roleid_cur    = "";
    public String empid_lst     ="";
    /**
     * These counters all start at 0.
     */
    public int req_count = 0;
    public int from_row = 0;
    public int to_row   = 0;
    public int tot_rec  = 0;
    public int Recs  = 0;

    /**
     * These lists start null, so reading their size or elements before assignment throws
     * NullPointerException.
     */
    public List  hosp_name_lst = null;
    public List  att_week_off_lst = null;

    public List  profid_lst    = null;
    public List  usrid_lst     = null;
    public List  hospid_p_lst = null;
    public List  level_lst = null;
    public List  doctor_id = null;

    public List  role_id    = null;
    public List  role_name = null;
    /**
     * Unlike the lists around it, this one is created empty per instance, so it can be appended to
     * at once.
     */
    public List  <Boolean> checked_rolls = new ArrayList<Boolean>();

    public boolean otp_for_password  = false;

    /**
     * Uninitialised, so it defaults to 0.
     */
    public int count;

    public String svid_curr    = "";
    public String companyid_curr    = "";
    public String centerid_curr    = "";
    public String centername_curr    = "";
    public String company_curr    = "";

    public String unitid_curr       ="";
    public String shift             ="";

    public List    unitid_lst = null;
    public List    svid_lst = null;
    public List    unitname_lst = null;
    public List    companyid_lst = null;
    public List    company_lst = null;
    public List    centername_lst = null;
    public List    centerid_lst = null;

    public List att_empid_lst = null;
    public List att_cempid_lst = null;
    public List att_contact_lst = null;
    public List att_usrname_lst = null;
    public List att_usrid_lst = null;

}
