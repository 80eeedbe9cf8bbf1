package anthropic.trueguide.hrsystem.supervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mellarex.MellaRex;
import trueguidelibrary.TrueGuideLibrary;

@RunWith(RobolectricTestRunner.class)
public class MellaRexTest {

    MainActivity main;
    MellaRex error;
    TrueGuideLibrary log;

    @Before
    public void startApp() {
        main = Screens.start();
        error = MainActivity.Sup.error;
        log = MainActivity.Sup.log;
    }

    void assertAlert(String title, String message) {
        error.handleError(main);
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(title, alert.getTitle());
        assertEquals(message, alert.getMessage());
    }

    @Test
    public void handleErrorShowsTheToastOrTheAlertOfTheError() {
        log.toastBox = true;
        log.toastMsg = "Unable To Reach Server";
        error.handleError(main);
        assertEquals("Unable To Reach Server", ShadowToast.getTextOfLatestToast());
        assertFalse(log.toastBox);

        log.connect_status = 0;
        assertAlert("Error", "Not able to reach Server , please check internet connection!!");
        log.connect_status = 1;
        log.appErrorCode = 100;
        assertAlert("Error", "Server side data base error , Version and payment entries are malformed");
        assertEquals(0, log.appErrorCode);
        log.appErrorCode = 7;
        assertAlert("Error", "unkown Error");

        log.appErrorCode = 7;
        log.invalidOpBox = true;
        assertAlert("Disallowed Feature!!", "This feature is not allowed for you,to fix please call customer care");
        log.appErrorCode = 7;
        log.upgradeBox = true;
        assertAlert("Upgrade Available!!", "You need to upgrade for continue using the app,Please click to upgrade");
        log.appErrorCode = 7;
        log.paymentBox = true;
        assertAlert("Payment Required !!", "Payment Pending,Please Click on Pay to make payment and continue using.");
        assertEquals("Your payment is due .. please click pay to make payment!!!", log.appErrorStr);
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        error.context = main;
        assertTrue(error.isOnline());
        assertTrue(error.checkConnectivity());

        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(error.isOnline());
        assertFalse(error.checkConnectivity());
        assertEquals("Internet Not Availaible,Please click on Settings to enable",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
