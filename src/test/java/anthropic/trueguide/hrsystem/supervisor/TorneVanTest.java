package anthropic.trueguide.hrsystem.supervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tornevan.TGSupervisorGLB;
import tornevan.TorneVan;

@RunWith(RobolectricTestRunner.class)
public class TorneVanTest {

    TorneVan sup;

    @Before
    public void startApp() {
        Screens.start();
        Server.reset();
        sup = MainActivity.Sup;
    }

    @Test
    public void queryFillsEachColumnOverPagesOf300Rows() {
        Server.run("insert into thrunittbl select x, 'U' || x from system_range(1000, 1300)");
        TGSupervisorGLB.tlvStr2 = "select unitid, unitname from trueguide.thrunittbl order by unitid";
        assertTrue(sup.get_generic_ex(""));
        assertEquals(302, sup.glbObj.genMap.get("1").size());
        assertEquals(Arrays.asList("10", "Gate"), Arrays.asList(sup.glbObj.genMap.get("1").get(0), sup.glbObj.genMap.get("2").get(0)));
        assertEquals("U1300", sup.glbObj.genMap.get("2").get(301));
        assertEquals(2, sup.glbObj.Recs);

        TGSupervisorGLB.tlvStr2 = "select unitid from trueguide.thrunittbl where unitid < 0";
        sup.get_generic_ex("");
        assertEquals(2, sup.log.error_code);
        assertTrue(sup.glbObj.genMap.isEmpty());
    }

    @Test
    public void queryKeptForAScreenAndUserIsAnsweredFromTheKeptResult() {
        TGSupervisorGLB.tlvStr2 = "select unitname from trueguide.thrunittbl";
        TGSupervisorGLB.screen = "units";
        TGSupervisorGLB.uid = "1";
        try {
            sup.get_generic_ex("");
            Server.run("update thrunittbl set unitname='Changed'");
            assertTrue(sup.isOptimised());
            sup.get_generic_ex("");
            assertEquals(Collections.singletonList("Gate"), sup.get_list("1"));

            TGSupervisorGLB.uid = "2";
            sup.get_generic_ex("");
            assertEquals(Collections.singletonList("Changed"), sup.get_list("1"));
        } finally {
            TGSupervisorGLB.screen = TGSupervisorGLB.uid = "";
        }
    }

    @Test
    public void recordCountIsTheLastRecordsNumber() {
        assertEquals(2, TorneVan.getRecordCount("record#1&X^1_1#a&record#2&X^1_1#b"));
        assertEquals(0, TorneVan.getRecordCount("ErrorCode#2"));
        assertEquals(0, TorneVan.getRecordCount(""));
    }

    @Test
    public void statementAnswersItsKeyOrCountOrMinusOne() {
        String key = sup.non_select("insert into trueguide.thremployeeattendencetbl(empid, status) values(101, 1)");
        assertEquals(Server.column("select heaid from thremployeeattendencetbl"), Collections.singletonList(key));
        assertEquals("1", sup.non_select("update trueguide.thrunittbl set unitname='Gate 2' where unitid=10"));
        assertEquals("-1", sup.non_select("update trueguide.nosuchtbl set a=1"));
    }

    @Test
    public void receptionLoginNeedsTheRightPassword() {
        Server.run("insert into tusertbl values(5,'Meena','9000000005','rp',1)", "insert into thospitaltbl values(7,'City')",
                "insert into treceptiontbl values(8,5,7,2,3)");
        assertTrue(sup.login_generic("9000000005", "rp"));
        assertEquals(Arrays.asList("8", "5", "7", "City", "Meena"), Arrays.asList(sup.glbObj.profid_lst.get(0),
                sup.glbObj.usrid_lst.get(0), sup.glbObj.hospid_p_lst.get(0), sup.glbObj.hosp_name_lst.get(0), sup.glbObj.role_name.get(0)));
        assertFalse(sup.login_generic("9000000005", "x' or '1'='1"));
    }

    @Test
    public void signInFindsTheUserAndChecksTheOneTimeCode() throws IOException {
        Server.run("insert into tusertbl values(6,'Kiran','9000000006','kp',1)");
        sup.Set_MobileNumber("9000000006");
        sup.Reg_Get_UserID();
        sup.handleLogin_select_user_id();
        sup.GetPassword();
        assertEquals(Arrays.asList("6", "6", "Kiran", "1", "9000000006", "kp"), Arrays.asList(sup.glbObj.userid,
                sup.glbObj.SCuid, sup.glbObj.user_name, sup.glbObj.otp_status, sup.glbObj.contact_no, sup.glbObj.password));

        sup.glbObj.mobileno = "9000000006";
        assertFalse(sup.check_otp_generated());
        assertTrue(sup.Set_OtpFun());
        assertTrue(sup.check_otp_generated());
        sup.setotp("wrong");
        assertFalse(sup.ConfirmOtp());
        sup.resend_otp();
        sup.check_otp_generated();
        sup.setotp(sup.glbObj.check_opt_gen);
        assertTrue(sup.ConfirmOtp());

        sup.Set_passWord("kp");
        sup.save_login_details();
        sup.glbObj.password = "";
        assertTrue(sup.isAutoLogin());
        assertEquals("kp", sup.glbObj.password);

        sup.Set_MobileNumber("9000000099");
        sup.Reg_Get_UserID();
        assertEquals("", sup.glbObj.userid);
    }

    @Test
    public void uploadRunsEachLineOnTheServerAndPullsBackTheLinesThatFailed() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "up");
        dir.mkdirs();
        sup.glbObj.localimagePath = dir;
        File upload = new File(dir, "upload.txt");
        Files.write(upload.toPath(), ("insert into trueguide.thremployeeattendencetbl(empid) values('101')\r\n"
                + "insert into trueguide.nosuchtbl(empid) values('102')\r\n").getBytes());

        File errors = sup.upload_and_exec(upload.getPath());
        assertEquals(Collections.singletonList("101"), Server.column("select empid from thremployeeattendencetbl"));
        assertTrue(new String(Files.readAllBytes(errors.toPath())).startsWith("insert into trueguide.nosuchtbl(empid) values('102') : "));
        assertNull(sup.Download_File("/var/trueguide/pic/none.txt", dir + "/none.txt"));
    }
}
