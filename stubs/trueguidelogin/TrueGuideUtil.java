/*
 * Stand-in for the sign-in library's utility object (TrueGuideLogin.tutil): the number, password,
 * user id and one-time code of the user being signed in.
 */
package trueguidelogin;

public class TrueGuideUtil {

    public String MobileNumber = "";
    String password = "";
    String userid = "";
    String otp = "None";

    public void SetMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void SetPassword(String password) {
        this.password = password;
    }

    public String GetUserID() {
        return userid;
    }

    public String GetOTP() {
        return otp;
    }
}
