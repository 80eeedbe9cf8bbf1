/*
 * Stand-in for the outside sign-in library trueguidelogin.TrueGuideLogin, which can't be had here: a
 * plain replacement that lets the app's code run. It looks users up in the server's trueguide.tusertbl
 * through the network library, keeps U and P in the library's config file, and makes the one-time codes
 * itself and keeps them, since no SMS can be sent from here.
 */
package trueguidelogin;

import android.content.Context;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trueguidelibrary.TrueGuideLibrary;

public class TrueGuideLogin {

    static Map<String, String> codes = new HashMap<String, String>();

    TrueGuideLibrary log;
    String typedCode = "";

    public String mobno = "";
    public String cnfrmpass = "";
    public String userid = "";
    public String user_id = "";
    public String user_name = "";
    public String status = "";
    public String contact_no = "";
    public String rcv_passwd = "";
    public TrueGuideUtil tutil = new TrueGuideUtil();

    public TrueGuideLogin(TrueGuideLibrary log) {
        this.log = log;
    }

    /** The sign-in library's own local store is not rebuilt: its users live on the server. */
    public void InitDbHandler(Context context) {
    }

    public boolean reg_get_usrid() {
        log.delim = "\\^";
        log.select("select usrid, name, status, mobno, password from tusertbl where mobno=?", tutil.MobileNumber);
        log.delim = "\\.";
        List row = log.GetValuesFromTbl("X^1_1");
        boolean found = log.error_code == 0 && row != null;
        tutil.userid = user_id = found ? row.get(0).toString() : "";
        user_name = found ? log.GetValuesFromTbl("X^2_2").get(0).toString() : "";
        status = found ? log.GetValuesFromTbl("X^3_3").get(0).toString() : "";
        contact_no = found ? log.GetValuesFromTbl("X^4_4").get(0).toString() : "";
        rcv_passwd = found ? log.GetValuesFromTbl("X^5_5").get(0).toString() : "";
        return found;
    }

    public boolean set_otpfun() {
        codes.put(tutil.MobileNumber, String.format("%06d", new SecureRandom().nextInt(1000000)));
        return true;
    }

    public boolean resend_otp() {
        return set_otpfun();
    }

    public void check_otp_generated() {
        tutil.otp = codes.getOrDefault(tutil.MobileNumber, "None");
    }

    public void SetUtilityOpt(String otp) {
        typedCode = otp;
    }

    public boolean confirm_otp() {
        return typedCode.equals(codes.get(tutil.MobileNumber));
    }

    public void save_login_details() {
        TrueGuideLibrary.configMap.put("U", tutil.MobileNumber);
        TrueGuideLibrary.configMap.put("P", tutil.password);
        TrueGuideLibrary.save_config();
    }

    public boolean isAutoLogin() {
        String mobile = TrueGuideLibrary.configMap.get("U");
        String password = TrueGuideLibrary.configMap.get("P");
        if (mobile == null || password == null)
            return false;
        log.MobileNumber = mobile;
        log.Password = password;
        return true;
    }
}
