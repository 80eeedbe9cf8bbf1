/*
 * Runs the supervisor sign-in screen: the button handler checks that mobile number and password
 * are non-empty, stores them in Sup.loginobj and starts AsyncTaskRunnerLogin. That task's
 * background step calls Login(), and its post step hands the status string to AfterDoInBackground.
 * Login() queries through Sup.get_generic_ex and copies column lists out of Sup.glbObj.genMap into
 * shared fields that later screens read. AfterDoInBackground checks the server's app version
 * first, then shows a toast or opens NewWelComeScreen. Sup is copied from MainActivity.Sup when
 * this class is initialized, so MainActivity must create it before Login is first used.
 */
package anthropic.trueguide.hrsystem.supervisor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tornevan.TGSupervisorGLB;
import tornevan.TorneVan;

import trueguidelibrary.TrueGuideLibrary;

public class Login extends AppCompatActivity {
    Button loginButton;
    EditText mobileNumberBox,passwordBox;
    private boolean isLogin = false;
    private int login = 0;
    /**
     * The static initializer copies the reference once, when the class first loads; if
     * MainActivity.Sup is still null at that moment this stays null, since it is never re-read.
     */
    public  static TorneVan Sup = MainActivity.Sup;
    public static SharedPreferences sharedPreferences;
    int backpress = 0;
    Map<String, Boolean> perm = new HashMap<>();
    List<String> listPermissionsNeeded = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Raised here and again just before NewWelComeScreen opens; that screen clears it in its
        // own onCreate.
        Sup.log.dont_disconnect = true;

        // The request's answer is not awaited, so the setup below continues whether or not storage
        // access is already granted.
        checkAndRequestPermissions();
        // permitAll turns off StrictMode's thread checks, so disk or network work done on the UI
        // thread is not flagged or penalized.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        loginButton = findViewById(R.id.login);
        mobileNumberBox = findViewById(R.id.mblnumbox);
        passwordBox = findViewById(R.id.password);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so a value of only spaces counts as empty and stops here
                // with a toast before any network work starts.
                Sup.loginobj.mobno = mobileNumberBox.getText().toString().trim();
                if (Sup.loginobj.mobno.length() == 0) {
                    Toast.makeText(Login.this, "Please enter the main1 id", Toast.LENGTH_LONG).show();
                    return;
                }
                // Number and password are kept in Sup.loginobj, where Login() reads them from the
                // background thread.
                Sup.loginobj.cnfrmpass = passwordBox.getText().toString().trim();
                if (Sup.loginobj.cnfrmpass.length() == 0) {
                    Toast.makeText(Login.this, "Please enter the password", Toast.LENGTH_LONG).show();
                    return;
                }

                Sup.loginobj.tutil.MobileNumber = Sup.loginobj.mobno;
                System.out.println("mobno" + Sup.loginobj.mobno);
                // Marks a request in flight; AsyncTaskRunnerLogin.onPostExecute clears it when the
                // result comes back.
                Sup.log.async_on = true;
                new AsyncTaskRunnerLogin().execute();
            }
        });

        // the kept login (U/P) stays in the app's private folder, which other apps can't read
        TrueGuideLibrary.configFileName = getFilesDir() + "/config.txt";
        // The config path is assigned just before this check, so it is in place before an
        // automatic click can reach save_config inside Login().
        isLogin = Sup.isAutoLogin();
        System.out.println("Auto main1 check->" + isLogin);

        if (isLogin) {
            mobileNumberBox.setText(Sup.log.MobileNumber);
            passwordBox.setText(Sup.log.Password);
            // performClick runs the same handler as a tap, so saved credentials pass the same
            // empty checks and the same background login.
            loginButton.performClick();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs on the AsyncTask worker thread and returns a status for AfterDoInBackground: "NoReg"
     * when the user query reports error code 2, "Err" for other query errors, "Unapproved" for
     * employee status 0, "JoinErr" when no active supervisor link is found, "Welcome" on success,
     * and an empty string otherwise.
     */
    public String Login()
    {
        // If any shared object is missing, the process is ended instead of returning a status.
        if((Sup != null) && (Sup.log != null) && (Sup.glbObj != null))
        {
            // quotes are doubled so the entered values stay inside the SQL string literals
            TGSupervisorGLB.tlvStr2 = "select thrusertbl.usrid,thremployeetbl.status,empid,usrname,thremployeetbl.unitid,thremployeetbl.hrcntrid,thrunittbl.unitname,thrcentertbl.center from trueguide.thrusertbl,trueguide.thremployeetbl,trueguide.thrunittbl,trueguide.thrcentertbl where mobno='"+Sup.loginobj.mobno.replace("'", "''")+"' and password='"+Sup.loginobj.cnfrmpass.replace("'", "''")+"' and thremployeetbl.usrid=thrusertbl.usrid and thremployeetbl.unitdesig='SUPERVISOR' and thrunittbl.unitid=thremployeetbl.unitid and thrcentertbl.hrcntrid=thremployeetbl.hrcntrid and thremployeetbl.companyid='-1'";
            // The statement is passed through TGSupervisorGLB.tlvStr2; afterwards error_code
            // carries the outcome, and genMap holds one list per selected column, keyed by its
            // position in the select list ("1" is usrid through "8" center).
            Sup.get_generic_ex("");

            if(Sup.log.error_code == 2)
                return "NoReg";
            else if(Sup.log.error_code != 0)
                return "Err";

            // Only element 0 of each column is read, so if several employee rows match, the first
            // row decides user, unit and center.
            Sup.glbObj.userid = Sup.loginobj.userid = Sup.glbObj.genMap.get("1").get(0).toString();
            Sup.glbObj.status = Sup.glbObj.genMap.get("2").get(0).toString();
            TGSupervisorGLB.empid_cur = Sup.glbObj.genMap.get("3").get(0).toString();
            Sup.glbObj.username = Sup.glbObj.genMap.get("4").get(0).toString();

            TGSupervisorGLB.unitid_cur = Sup.glbObj.genMap.get("5").get(0).toString();
            TGSupervisorGLB.hrcntrid_cur = Sup.glbObj.genMap.get("6").get(0).toString();
            Sup.glbObj.unitname_cur = Sup.glbObj.genMap.get("7").get(0).toString();
            Sup.glbObj.center_name = Sup.glbObj.genMap.get("8").get(0).toString();

            Sup.log.error_code = 0;
            // Both sides of & are always evaluated, so both fields must parse as integers or
            // parseInt throws. Example: userid "57" with status "0" returns "Unapproved", and
            // status "1" goes on to the supervisor query. Status "2" or userid "0" falls to the
            // empty string, which matches no branch in AfterDoInBackground, so nothing is shown.
            if((Integer.parseInt(Sup.glbObj.userid) > 0) & (Integer.parseInt(Sup.glbObj.status) == 0))
                return "Unapproved";
            else if((Integer.parseInt(Sup.glbObj.userid) > 0) & (Integer.parseInt(Sup.glbObj.status) == 1))
            {
                // The user id here comes from the first query's result, not from the typed input,
                // and only supervisor links with status '1' are listed.
                TGSupervisorGLB.tlvStr2 = "select svid,thrsupvtbl.unitid,thrunittbl.unitname,thrsupvtbl.companyid,thrcompanytbl.companyname,thrcentertbl.center,thrsupvtbl.hrcntrid from trueguide.thrsupvtbl,trueguide.thrunittbl,trueguide.thrcompanytbl,trueguide.thrcentertbl where usrid='"+Sup.glbObj.userid+"' and thrsupvtbl.status='1' and thrunittbl.unitid=thrsupvtbl.unitid and thrcompanytbl.companyid=thrsupvtbl.companyid and thrcentertbl.hrcntrid=thrsupvtbl.hrcntrid";
                Sup.get_generic_ex("");
                if(Sup.log.error_code == 2)
                    return "JoinErr";
                else if(Sup.log.error_code == 0) {
                    // These keep every row, not just the first, so a supervisor linked to several
                    // companies gets parallel lists where index i of each list describes the same
                    // link.
                    Sup.glbObj.svid_lst = Sup.glbObj.genMap.get("1");
                    Sup.glbObj.unitid_lst = Sup.glbObj.genMap.get("2");
                    Sup.glbObj.unitname_lst = Sup.glbObj.genMap.get("3");
                    Sup.glbObj.companyid_lst = Sup.glbObj.genMap.get("4");
                    Sup.glbObj.company_lst = Sup.glbObj.genMap.get("5");
                    Sup.glbObj.centername_lst = Sup.glbObj.genMap.get("6");
                    Sup.glbObj.centerid_lst = Sup.glbObj.genMap.get("7");


                    // When file storage is on, the number and password are written under keys U
                    // and P only after both queries succeed, so a rejected login is not stored
                    // here.
                    if (TrueGuideLibrary.fileOp) {
                        System.out.println("in here create config file");
                        TrueGuideLibrary.configMap.put("U", Sup.loginobj.mobno);
                        TrueGuideLibrary.configMap.put("P", Sup.loginobj.cnfrmpass);
                        TrueGuideLibrary.save_config();
                    }
                    return "Welcome";
                }
                else
                    return "Err";
            }
            else
                return "";

        }
        else
        {
            System.exit(0);
            return "";
        }

    }

    /**
     * Runs on the UI thread with the status from Login(); the version check comes before any
     * status is looked at.
     */
    public void AfterDoInBackground(String result)
    {
        System.out.println(" Result in post exeute-->"+result);

        String app_version_in_db = Sup.log.app_version_in_db;
        // An empty app_version_in_db skips the check; otherwise both versions must parse as
        // integers.
        if(app_version_in_db.length() != 0) {

            int dbVersion = Integer.parseInt(app_version_in_db);
            int localVersion = Integer.parseInt(Sup.log.version);
            System.out.println("version in libraray=====" + localVersion);
            System.out.println("version in db========" + dbVersion);
            // A newer server version, say 5 against a local 4, opens the upgrade dialog and
            // returns, so even a "Welcome" result does not open the next screen.
            if (dbVersion > localVersion) {
                System.out.println("In here=======" + Sup.log.app_link);
                Sup.log.link = Sup.log.app_link;
                UpgradeAlertBoxOpen();

                return;
            }
        }

        // Each status is compared on its own; at most one branch matches because Login() returns a
        // single value.
        if (result.equalsIgnoreCase("Unapproved")) {
            Toast.makeText(Sup, "U r not yet approved", Toast.LENGTH_SHORT).show();
        }
        if (result.equalsIgnoreCase("JoinErr")) {
            Toast.makeText(Sup, "U r not joined to any company a a super visor", Toast.LENGTH_SHORT).show();
        }
        // On a failed lookup the saved config is deleted when file storage is on, so the stored U
        // and P entries are dropped.
        if (result.equalsIgnoreCase("Error") || result.equalsIgnoreCase("NoReg")) {
            Toast.makeText(Sup, "U r not yet approved", Toast.LENGTH_SHORT).show();
            if (TrueGuideLibrary.fileOp)
                TrueGuideLibrary.deleteConfig();
        }
        if (result.equalsIgnoreCase("Otp")) {
        }
        if (result.equalsIgnoreCase("OtpPass")) {
        }
        if (result.equalsIgnoreCase("RoleReg")) {
            Sup.error.handleError(getApplicationContext());
        }
        if (result.equalsIgnoreCase("Err")) {
            Toast.makeText(Sup, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        if (result.equalsIgnoreCase("Welcome")) {
            Sup.log.dont_disconnect = true;
            startActivity(new Intent(Login.this, NewWelComeScreen.class));
        }
    }
    /**
     * The dialog cannot be cancelled, so the only way out is Upgrade: it opens Sup.log.link in a
     * viewing app, finishes this activity and those below it in the task on API 16 and above, and
     * ends the process.
     */
    public void UpgradeAlertBoxOpen() {
        backpress = 2;
        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
        builder.setTitle("Upgrade");

        builder.setMessage(Sup.log.UpgradeErrorString)
                .setCancelable(false)
                .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Sup.log.link));
                        startActivity(browserIntent);


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Login.this.finishAffinity();

                        }
                        System.exit(0);
                    }

                });
        AlertDialog alert = builder.create();
        alert.show();
    }




    /**
     * Request code shared by requestPermissions and the switch in onRequestPermissionsResult;
     * results with any other code are ignored.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Checks each requested permission in turn. A denied one shows either a rationale dialog,
     * where Cancel ends the process with status 1 and OK just closes it, or a toast pointing to
     * settings when no rationale is to be shown. Nothing here asks again or resumes login.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // An empty result array means the request was interrupted, and nothing is done
                // then.
                if (grantResults.length > 0) {
                    for(int ctr = 0; ctr < permissions.length; ctr ++)
                    {
                        String pername = permissions[ctr];
                        System.out.println("Permissions="+permissions[ctr]);
                        if (grantResults[ctr] != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat
                                    .shouldShowRequestPermissionRationale(
                                            this, permissions[ctr])
                                    || ActivityCompat
                                    .shouldShowRequestPermissionRationale(
                                            this, permissions[ctr])) {
                                showDialogOK("SMS and Location Services Permission required for this app",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        System.exit(1);
                                                        break;
                                                }
                                            }
                                        });
                            } else {
                                Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One listener serves both buttons and tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Collects the storage permissions not yet granted and, if any, asks for them in a single
     * request under REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    private boolean checkAndRequestPermissions() {
        int permStorageStatus = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permStorageStatus1 = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);



        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permStorageStatus1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permStorageStatus != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }

        // requestPermissions returns at once, so this re-check reflects the state before the user
        // has answered.
        permStorageStatus = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permStorageStatus == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // not granted yet: the answer comes to onRequestPermissionsResult, so the UI thread doesn't wait for it
            return false;
        }
    }

    /**
     * Ends the whole process instead of returning to the splash screen beneath.
     */
    @Override
    public void onBackPressed() {
        System.exit(0);
    }
    /**
     * Runs Login() off the UI thread: onPreExecute shows a progress dialog, doInBackground logs
     * in, and onPostExecute dismisses the dialog, clears async_on and passes the status on.
     */
    class AsyncTaskRunnerLogin extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // Cleared first so a code left by an earlier request can't decide the new result.
            Sup.log.error_code = 0;
            return Login();
        }
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

        @Override

        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Sup.log.async_on = false;
            AfterDoInBackground(result);
        }
        @Override
        protected void onPreExecute() {
            String para;
            // An empty busyMsg falls back to the default wait text.
            if(Sup.log.busyMsg.isEmpty())
                para = "Please wait while we load from network";
            else
                para = Sup.log.busyMsg;
            progressDialog = ProgressDialog.show(Login.this, para,"loading.. ");

        }

    }
}
