package anthropic.trueguide.hrsystem.supervisor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import trueguidelibrary.TrueGuideLibrary;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    Login login;

    @Before
    public void startApp() {
        Screens.start();
        Server.reset();
        TrueGuideLibrary.deleteConfig();
        login = (Login) Screens.next();
    }

    Activity logIn(String mobile, String password) {
        login.mobileNumberBox.setText(mobile);
        login.passwordBox.setText(password);
        login.loginButton.performClick();
        return Screens.next();
    }

    /** Logs Ravi in and takes the welcome screen's tile to the shift numbered item (0 day, 1 night). */
    Companies companies(int item) {
        logIn("9000000001", "pw").findViewById(R.id.rlty1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return (Companies) Screens.next();
    }

    Activity pickUnit(Companies companies) {
        companies.listView.performItemClick(null, 0, 0);
        return Screens.next();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startWithoutServerShowsTheConnectionMessage() {
        serverDown(true);
        try {
            Screens.launch();
        } finally {
            serverDown(false);
        }
        assertEquals("Unable To Reach Server,Please Check The Internet Connection!!!!", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next());
    }

    @Test
    public void startAsksForTheStoragePermissionAndGoesOnOnceItIsGranted() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system's request screen
        assertNull(Screens.next());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        main.onRequestPermissionsResult(MainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, new String[] {storage},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(Screens.next() instanceof Login);
    }

    @Test
    public void loginRefusesEmptyFieldsAndUsersItCannotLetIn() {
        assertNull(logIn("", "pw"));
        assertEquals("Please enter the main1 id", ShadowToast.getTextOfLatestToast());
        assertNull(logIn("9000000001", ""));
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());

        TrueGuideLibrary.configMap.put("U", "9000000001");
        TrueGuideLibrary.save_config();
        assertNull(logIn("9000000001", "wrong"));
        assertEquals("U r not yet approved", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(TrueGuideLibrary.configFileName).exists());

        Server.run("update thremployeetbl set status=0");
        ShadowToast.reset();
        assertNull(logIn("9000000001", "pw"));
        assertEquals("U r not yet approved", ShadowToast.getTextOfLatestToast());

        Server.run("update thremployeetbl set status=1", "delete from thrsupvtbl");
        assertNull(logIn("9000000001", "pw"));
        assertEquals("U r not joined to any company a a super visor", ShadowToast.getTextOfLatestToast());

        serverDown(true);
        try {
            assertNull(logIn("9000000001", "pw"));
        } finally {
            serverDown(false);
        }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWelcomesTheSupervisorAndKeepsTheLogin() {
        Activity welcome = logIn("9000000001", "pw");
        assertTrue(welcome instanceof NewWelComeScreen);
        assertEquals(Arrays.asList("Ravi", "North", "Gate"),
                Arrays.asList(text(welcome, R.id.facutly_name), text(welcome, R.id.clsname), text(welcome, R.id.inst)));
        assertTrue(TrueGuideLibrary.fileOp);
        assertEquals("9000000001", TrueGuideLibrary.configMap.get("U"));
        assertEquals("pw", TrueGuideLibrary.configMap.get("P"));
        File kept = new File(TrueGuideLibrary.configFileName);
        assertTrue(kept.exists());
        assertEquals(welcome.getFilesDir(), kept.getParentFile());
    }

    /** The library reads the server's app version when it connects, as a new start of the app does. */
    static void reconnect() {
        Login.Sup.log.dont_disconnect = false;
        Login.Sup.log.disconnect_connection();
    }

    /** Takes the server out of the app's reach, or brings it back. */
    static void serverDown(boolean down) {
        System.setProperty("trueguide.db", down ? "jdbc:h2:tcp://127.0.0.1:1/none" : Server.URL);
        reconnect();
    }

    @Test
    public void newerAppVersionOnTheServerOpensTheUpgradeDialog() {
        Server.run("insert into tversiontbl values(2,'http://localhost/app')");
        reconnect();
        try {
            assertNull(logIn("9000000001", "pw"));
            assertEquals("Upgrade", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertEquals("http://localhost/app", Login.Sup.log.link);
        } finally {
            Server.run("delete from tversiontbl");
            reconnect();
        }
    }

    @Test
    public void nextStartLogsInWithTheKeptLogin() {
        logIn("9000000001", "pw");
        Screens.start();
        Login again = (Login) Screens.next();
        assertEquals("9000000001", again.mobileNumberBox.getText().toString());
        assertEquals("pw", again.passwordBox.getText().toString());
        assertTrue(Screens.next() instanceof NewWelComeScreen);
    }

    @Test
    public void welcomeOffersTheShiftsAndAsksBeforeExit() {
        Activity welcome = logIn("9000000001", "pw");
        welcome.onBackPressed();
        assertEquals("Do you really want to Exit??", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        welcome.findViewById(R.id.rlty1).performClick();
        AlertDialog shifts = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {"Day Shift", "Night Shift"}, shadowOf(shifts).getItems());
        shadowOf(shifts).clickOnItem(1);
        Companies companies = (Companies) Screens.next();
        assertEquals("NIGHT SHIFT -" + Server.TODAY, text(companies, R.id.att_shift));
        assertEquals("1", Login.Sup.glbObj.shift);
    }

    @Test
    public void pickingAUnitOpensTakeOrViewByTodaysAttendance() {
        Companies companies = companies(0);
        assertEquals("DAY SHIFT -" + Server.TODAY, text(companies, R.id.att_shift));
        assertEquals("North\nGate\nAcme", ((TextView) companies.listView.getAdapter().getView(0, null, companies.listView)).getText());
        assertTrue(pickUnit(companies) instanceof TakeAttendence);

        serverDown(true);
        try {
            assertNull(pickUnit(companies));
        } finally {
            serverDown(false);
        }
        assertEquals("Not able to reach Server , please check internet connection!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        Server.run("insert into thremployeeattendencetbl(empid,usrid,unitid,companyid,hrcntrid,status,leave,attdate,shift,cempid)"
                + " values(101,2,10,30,20,1,'sun',cast(current_date as varchar),0,'E2')");
        assertTrue(pickUnit(companies) instanceof ViewAttendence);
    }

    @Test
    public void takingAttendanceMarksTheTickedPersonAbsent() {
        Server.staff();
        TakeAttendence take = (TakeAttendence) pickUnit(companies(0));
        RecyclerView rows = take.recyclerView;
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox_absc).performClick();

        File blocked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "TRUGUIDE/ATTENDENCE/" + Server.TODAY + "/0/upload.txt/folder");
        assertTrue(blocked.mkdirs());
        take.takeAttendanceButton.performClick();
        assertEquals("Attendence file not written", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next());
        assertTrue(blocked.delete() && blocked.getParentFile().delete());

        take.takeAttendanceButton.performClick();

        assertTrue(Screens.next() instanceof ViewAttendence);
        assertEquals("Attendence Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("101:1:sun:E2", "102:0:mon:E3"), Server.column(
                "select empid||':'||status||':'||leave||':'||cempid from thremployeeattendencetbl where attdate=cast(current_date as varchar)"
                        + " and shift=0 and unitid=10 order by empid"));
    }

    @Test
    public void takingAttendanceWithNoStaffDisablesTheButton() {
        TakeAttendence take = (TakeAttendence) pickUnit(companies(0));
        assertEquals("Sorry No Employee found for DAY SHIFT -" + Server.TODAY, ShadowToast.getTextOfLatestToast());
        assertFalse(take.takeAttendanceButton.isEnabled());
    }

    @Test
    public void viewAttendanceListsTodaysRows() {
        Server.staff();
        Server.run("insert into thremployeeattendencetbl(empid,usrid,unitid,companyid,hrcntrid,status,leave,attdate,shift,cempid) values"
                + "(101,2,10,30,20,1,'sun',cast(current_date as varchar),0,'E2'),(102,3,10,30,20,0,'mon',cast(current_date as varchar),0,'E3')");
        ViewAttendence view = (ViewAttendence) pickUnit(companies(0));
        ListView list = view.listView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Asha\nE2\nPRESENT", ((TextView) list.getAdapter().getView(0, null, list)).getText());
        assertEquals("Bala\nE3\nABSCENT", ((TextView) list.getAdapter().getView(1, null, list)).getText());
        list.performItemClick(null, 1, 1);
        assertArrayEquals(new CharSequence[] {"View Doc", "View Report"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }
}
