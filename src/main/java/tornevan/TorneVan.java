package tornevan;

import mellarex.MellaRex;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import sqliteDB.sqliteDB_2;

import obvalor.ObvaLor;

import trueguidelibrary.TrueGuideLibrary;

import trueguidelogin.TrueGuideLogin;

/**
 *
 *@.......................LIB...PARSING ...DECISION MAKING.....
 */
public class TorneVan extends ContextWrapper {

    public static String libname = "StudentLib";
    public static String version_id = "TGA-W-10thOct17";

    public TorneVan(Context base) {
        super(base);
        loginobj = new TrueGuideLogin(log);
        loginobj.InitDbHandler(base);
        error = new MellaRex(log);
        TrueGuideLibrary.addVersionInfo(libname, version_id);
        TrueGuideLibrary.tgVer = 1;
    }

    public TrueGuideLogin loginObj;
    public CommonVars comm = new CommonVars();

    Map<String, List> ListMap = null;

    public TGSupervisorGLB glbObj = new TGSupervisorGLB();

    public TGSupervisorTLV tlvObj = new TGSupervisorTLV(glbObj);
    // the config file keeps the login (U/P), so it lives in the app's private folder, not on shared storage
    String path = getFilesDir() + "/config.txt";
    public TrueGuideLibrary log = new TrueGuideLibrary(path);

    public TrueGuideLogin loginobj = null;
    public String version = "0";
    public String[] feature = {"", ""};
    public sqliteDB_2 db = null;
    public ObvaLor dblib = null;
    public boolean thread_call = false;
    public MellaRex error;

    private void get_generic_data_ex(boolean first, String param_wc) {

        String table = "";
        boolean optimized = isOptimised();
        System.out.println("XXX optimised==>" + optimized);

        if (optimized) {
            log.error_code = 0;
            return;
        }

        comm.req_type = glbObj.req_type = 709;

        if (param_wc.isEmpty()) {
            table = glbObj.tlvStr2 + "  limit  " + glbObj.req_count + " offset " + glbObj.from_row;

            System.out.println("Generic tlvStr=" + table);
        }

        System.out.println(">>>>tlvStr=" + table);
        comm.tlvStr = glbObj.tlvStr = table;
        tlvObj.glbObj.req_type = glbObj.req_type;

        log.delim = "\\^";
        try {
            do_all_network();
            System.out.println("rcv=" + log.rcv_buff);
        } catch (IOException ex) {
        }

        if (log.error_code != 0) {
            glbObj.screen = "";
            glbObj.uid = "";
            log.delim = "\\.";
            return;
        }

        List l1 = log.GetValuesFromTbl("X^1_1");

        if (l1 != null && l1.size() > 0 && param_wc.isEmpty()) {
            int reclen = getRecLen(log.rcv_buff);

            if (ListMap != null) {
                List tmpl = new ArrayList<String>();
                tmpl.add("" + reclen);
                ListMap.put("records", tmpl);
            }

            if (param_wc.isEmpty()) {
                System.out.println("RecLen=" + reclen + " GEN_LOAD");
                for (int t = 1; t <= reclen; t++) {
                    String tc = "X^" + t + "_" + t;
                    List l = log.GetValuesFromTbl(tc);
                    if (l == null) {
                        //Error occurred
                        log.delim = "\\.";
                        return;
                    }

                    ArrayList<String> record_list = glbObj.genMap.get("" + t);
                    if (record_list == null) {
                        record_list = new ArrayList<String>();
                        glbObj.genMap.put("" + t, record_list);
                        record_list = glbObj.genMap.get("" + t);
                    }

                    for (int k = 0; l != null && k < l.size(); k++) {
                        record_list.add(l.get(k).toString());
                    }
                    glbObj.genMap.put("" + t, record_list);

                    if (ListMap != null) {

                        if (!glbObj.screen.isEmpty() && !glbObj.uid.isEmpty()) {
                            ListMap.put("" + t, record_list);
                        }

                    }
                }
                log.delim = "\\.";
            }

        } else {
            log.delim = "\\.";
            return;
        }
    }

    public boolean get_generic_ex(String param_wc) {
        glbObj.from_row = 0;
        glbObj.req_count = 300;
        glbObj.from_row = 0;
        glbObj.to_row = 0;
        if (param_wc.isEmpty()) {
            glbObj.genMap.clear();
        }

        boolean isFirst = true;
        int ret;
        glbObj.to_row = glbObj.from_row + glbObj.req_count;
        do {

            get_generic_data_ex(isFirst, param_wc);
            isFirst = false;

            glbObj.from_row = glbObj.to_row;
            glbObj.to_row = glbObj.from_row + glbObj.req_count;

            ret = glbObj.Recs = getRecordCount(log.rcv_buff);

            if (ret <= 0) {
                glbObj.tot_rec = 0;
                break;
            }
            glbObj.tot_rec += glbObj.req_count;
            System.out.println("ret==" + ret + " this.glbObj.req_count=" + this.glbObj.req_count);

            if (ret < this.glbObj.req_count) {
                break;
            }

            System.out.println(">>this.glbObj.count===" + this.glbObj.req_count + "this.glbObj.from_row===" + this.glbObj.from_row + "this.glbObj.to_row===" + this.glbObj.to_row);

        } while (true);

        glbObj.tot_rec = 0;
        System.out.println("this.glbObj.Recs=" + this.glbObj.Recs);

        return true;

    }

    public String non_select(String tlvStrarg) {

        //update commmon_tbl with the request parameters
        comm.req_type = glbObj.req_type = 714;
        comm.tlvStr = glbObj.tlvStr = tlvStrarg;
        tlvObj.glbObj.req_type = this.glbObj.req_type;

        log.delim = "\\^";
        try {
            do_all_network();
            System.out.println(" this.glbObj.inc_value=" + log.rcv_buff);
        } catch (IOException ex) {
            Logger.getLogger(TorneVan.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (log.error_code == 2) {
            //Server side error
            log.delim = "\\.";
            return "-1";
        }
        List l1 = log.GetValuesFromTbl("X^1_1");

        System.out.println("l1=>" + l1);
        log.delim = "\\.";

        if (l1 != null && l1.size() > 0) {

            return l1.get(0).toString();

        } else {
            return "-1";
        }

    }

    public List get_list(String col_no) {
        String scr = glbObj.screen, uid = glbObj.uid;

        System.out.println("screen==>" + scr + " uid==>" + uid);
        //Verify if optimized map is available
        Map<String, List> optMap = null;

        if (!scr.isEmpty() && !uid.isEmpty()) {

            Map<String, Map<String, List>> screenMap = glbObj.opt_map.get(scr);

            if (screenMap != null) {
                optMap = screenMap.get(uid);
            } else {
                screenMap = new HashMap<String, Map<String, List>>();
                glbObj.opt_map.put(scr, screenMap);
            }

            if (optMap == null) {
                optMap = new HashMap<String, List>();
                screenMap.put(uid, optMap);
            }

            if (optMap.size() <= 0) {
                //there is no optimized list for this screen and uid
                return null;
            }
        }

        if (optMap == null) {
            return glbObj.genMap.get(col_no);
        } else {
            List optList1 = optMap.get(col_no);

            if (optList1 == null) {

                return glbObj.genMap.get(col_no);
            }
            return optList1;
        }

    }

    public boolean isOptimised() {

        Map<String, List> listMap = null;

        String scr = "";
        String uid = "";

        if (!glbObj.screen.isEmpty() && !glbObj.uid.isEmpty()) {
            scr = glbObj.screen;
            uid = glbObj.uid;
        }

        System.out.println("XXX optimised screen=" + scr + " uid==" + uid + " >>" + glbObj.screen);

        if (scr.isEmpty() || uid.isEmpty()) {
            return false;
        }

        Map<String, Map<String, List>> screenmap = glbObj.opt_map.get(scr);

        if (screenmap != null) {
            listMap = screenmap.get(uid);
        } else {
            screenmap = new HashMap<String, Map<String, List>>();
            glbObj.opt_map.put(scr, screenmap);
        }

        System.out.println("XXX ListMap=" + listMap);
        if (listMap == null) {
            listMap = new HashMap<String, List>();
            screenmap.put(uid, listMap);
            glbObj.opt_map.put(scr, screenmap);
            ListMap = listMap;
            return false;
        } else {
            ListMap = listMap;

            if (listMap.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    private int getRecLen(String rcv) {
        String err;
        List l;

        if (rcv == null || rcv.isEmpty()) {
            return 0;
        }

        String tmp = rcv.split("&record#2")[0];
        l = Arrays.asList(tmp.split("&"));

        err = l.get(l.size() - 1).toString();
        l = Arrays.asList(err.split("#"));

        tmp = l.get(0).toString();
        l = Arrays.asList(tmp.split("_"));
        err = l.get(1).toString();

        return Integer.parseInt(err);
    }

///Functions used to verify the login credentials..
    //Get  User ID Of Registered Mobile Number
    public boolean Reg_Get_UserID() throws IOException {
        boolean check;
        check = loginobj.reg_get_usrid();
        System.out.println("Boolean check-->" + check);
        glbObj.userid = loginobj.tutil.GetUserID();
        System.out.println("error code inside -->" + glbObj.userid);
        return false;
    }

    //Set MobileNumber
    public void Set_MobileNumber(String MobileNumber) {
        loginobj.tutil.SetMobileNumber(MobileNumber);
    }
    // //Set PassWord
    public void Set_passWord(String passWord)
    {
        loginobj.tutil.SetPassword(passWord);
    }
    //Set otpfun
    public boolean Set_OtpFun() throws IOException
    {
        return loginobj.set_otpfun();
    }
    //Set OTP
    public  void setotp(String otp) throws IOException
    {
        loginobj.SetUtilityOpt(otp);
    }
    public boolean ConfirmOtp() throws IOException
    {
        return loginobj.confirm_otp();
    }
      public boolean save_login_details()
      {
          loginobj.save_login_details();
          return true;
      }
      public boolean isAutoLogin()
      {
       boolean ret=loginobj.isAutoLogin();
       if(ret)
       {
       glbObj.mobileno=log.MobileNumber;
       glbObj.password=log.Password;
       }
      return ret;
      }
      //Re Send otp
      public boolean resend_otp() throws IOException{
          return loginobj.resend_otp();
      }

    public boolean do_all_network() throws IOException {
        System.out.println("thread call-=--------" + thread_call);
        if (thread_call) {
            log.rcv_buff = log.do_all_network_thread(tlvObj.glbObj.req_type, glbObj.tlvStr);
            thread_call = false;
        } else {
            log.performFulloperation(tlvObj.glbObj.req_type, glbObj.tlvStr.length(), glbObj.tlvStr);
        }
        System.out.println("The received buffer is =:" + log.rcv_buff);
        return true;
    }

    public void init_login(TrueGuideLibrary library, Context context) {
        loginobj = new TrueGuideLogin(log);
        loginobj.InitDbHandler(context);
    }

    public static int getRecordCount(String rcv) {
        int record_index = 0;
        int record_count = 0;
        String y;

        if (rcv == null || rcv.isEmpty()) {
            return 0;
        }

        if (rcv.contains("ErrorCode")) {
            return 0; //no data
        }

        record_index = rcv.lastIndexOf("record");
        y = rcv.substring(record_index);

        System.out.println("r=" + record_index + " y=" + y);

        String[] res = y.split("&");

        res = res[0].split("#");

        record_count = Integer.parseInt(res[1]);

        System.out.println("REC_NO=" + record_count);
        return record_count;

    }

    public boolean check_otp_generated() throws IOException {
        loginobj.tutil.SetMobileNumber(glbObj.mobileno);
        loginobj.check_otp_generated();
        glbObj.check_opt_gen = loginobj.tutil.GetOTP();
        return (!glbObj.check_opt_gen.equals("None"));
    }



    //Format = yyyy-MM-dd#HH:mm:ss
    public void set_system_date_and_time() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd#HH:mm:ss");
        Date d = new Date();
        String sysDate = df.format(d);
        String[] tempdatetime = sysDate.split("#");
        glbObj.sysDate = tempdatetime[0];
        glbObj.sysTime = tempdatetime[1];
    }
     public boolean handleLogin_select_user_id() throws IOException {
        glbObj.SCuid = loginobj.user_id;
        glbObj.user_name=loginobj.user_name;
        glbObj.otp_status=loginobj.status;
        glbObj.contact_no=loginobj.contact_no;
        return false;
    }
  public void GetPassword() throws IOException {
        glbObj.password =loginobj.rcv_passwd;
        log.error_code = 0;
        System.out.println("Get password func--->"+glbObj.password);
    }
    //Upload a file, execute it on the host and download the resulting error file
    public File upload_and_exec(String filepath) {

        glbObj.req_type = 557;
        glbObj.tlvStr = "/var/trueguide/pic/upload.txt";

        try {
            do_all_network();

            log.sendImage(100, filepath);
            glbObj.req_type = 1002;

            glbObj.tlvStr = "upload.txt";
            do_all_network();
        } catch (IOException ex) {
            Logger.getLogger(TorneVan.class.getName()).log(Level.SEVERE, null, ex);
        }

        return Download_File("/var/trueguide/pic/ins_err.txt", glbObj.localimagePath + "/err.txt");
    }

    
    String getCwd() {
        return Paths.get(".").toAbsolutePath().normalize().toString();
    }

    public File Download_File(String hostFilePath, String localPath) {

        tlvObj.setTlv(558);

        comm.tlvStr = glbObj.tlvStr = hostFilePath;

        log.skip_comp = true;
        try {
            do_all_network();
        } catch (IOException ex) {
            return null;
        }

        log.skip_comp = false;
        log.println("Pulling file======= log.error_code==" + log.error_code);
        if (log.error_code == 2) {
            return null;
        }

        Path path = Paths.get(getCwd() + localPath);
        try {

            Files.createDirectories(path.getParent());
            Files.deleteIfExists(path);
            Files.createFile(path);
            log.save_image_replace(559, getCwd() + localPath);
            return path.toAbsolutePath().toFile();

        } catch (IOException ex) {
            Logger.getLogger(TorneVan.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

 public boolean login_generic(String mobileno, String password) {
       
        // Quotes are doubled so the values stay inside the SQL string literals
        String safeMobileno = String.valueOf(mobileno).replace("'", "''");
        String safePassword = String.valueOf(password).replace("'", "''");
        glbObj.tlvStr2 = "select receptionid,treceptiontbl.usrid,treceptiontbl.hospid,treceptiontbl.level,hospname,roleid,name from trueguide.thospitaltbl,trueguide.tusertbl,trueguide.treceptiontbl where treceptiontbl.usrid=tusertbl.usrid "
                         + "and thospitaltbl.hospid=treceptiontbl.hospid and  tusertbl.mobno='" + safeMobileno + "' and tusertbl.password='" + safePassword + "' ";
                  get_generic_ex("");
                  
     if(log.error_code==2)
     {
          return false;
     }
    glbObj.profid_lst = glbObj.genMap.get("1");
    glbObj.usrid_lst = glbObj.genMap.get("2");
    glbObj.hospid_p_lst = glbObj.genMap.get("3");
    glbObj.level_lst = glbObj.genMap.get("4");
    glbObj.hosp_name_lst = glbObj.genMap.get("5");
    glbObj.role_id= glbObj.genMap.get("6");
  glbObj.role_name= glbObj.genMap.get("7");
   if(glbObj.hosp_name_lst!=null && glbObj.profid_lst!=null && glbObj.usrid_lst!=null && glbObj.hospid_p_lst!=null && glbObj.level_lst!=null){
    if(glbObj.profid_lst.size()==glbObj.usrid_lst.size() && glbObj.hospid_p_lst.size()==glbObj.level_lst.size() && glbObj.hospid_p_lst.size()==glbObj.usrid_lst.size() && glbObj.hosp_name_lst.size()==glbObj.usrid_lst.size())
        return true;
   }
   return false;
    }
}
