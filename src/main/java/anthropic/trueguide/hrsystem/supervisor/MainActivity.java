/*
 * Shows the splash screen and builds the shared TorneVan object that every later screen uses.
 * Storage permission is checked first. Only once it is granted, either at once or in
 * onRequestPermissionsResult, does AsyncTaskSetting build TorneVan on a worker thread and store it
 * in the static Sup. If that build leaves error code 101, the error handler is shown; otherwise
 * Login starts. Login copies Sup in its static initializer, so Sup must be set before the Login
 * class is first used.
 */
package anthropic.trueguide.hrsystem.supervisor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tornevan.TorneVan;

public class MainActivity extends AppCompatActivity {
    ImageView splshimg;
    public static TorneVan Sup,flBack;
    public static Object logBack;
    private boolean isLogin = false;
    public static SharedPreferences sharedPreferences;
    public String ip1 = "";
    public String instid = "";
    public String instname = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splshimg = findViewById(R.id.splshimg);
        // The task starts here only when access is already held; otherwise the permission callback
        // starts it.
        if(checkAndRequestPermissions())
            new AsyncTaskSetting().execute();
    }
    /**
     * Asks for any missing storage permission in one request and reports whether access is held
     * right now.
     */
    private boolean checkAndRequestPermissions() {
        int permStorageStatus = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permStorageStatus1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);



        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permStorageStatus1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permStorageStatus != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }

        permStorageStatus = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permStorageStatus == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // not granted yet: onRequestPermissionsResult starts AsyncTaskSetting once it is, so the UI thread doesn't wait
            return false;
        }
    }

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Pre-filled as granted, so a permission absent from the results counts as
                // granted; each returned result then overwrites its entry.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    // Reached only with a non-empty result array; an interrupted request returns
                    // none and leaves the splash screen idle without starting the task.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // When access is granted, the else branch starts the settings task straight
                    // away.
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // OK repeats the check and request, starting the task if access is now
                            // held, while Cancel only closes the dialog and leaves the splash
                            // screen in place.
                            showDialogOK("SMS and Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    if(checkAndRequestPermissions())
                                                        new AsyncTaskSetting().execute();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        }
                        else {
                            // Permission Denied
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    else
                        new AsyncTaskSetting().execute();
                }
            }
        }
    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    class AsyncTaskSetting extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // Android thread priorities follow Linux nice values, so 9 runs this work below the
            // default of 0, close to background priority.
            android.os.Process.setThreadPriority(9);
            // TorneVan is constructed off the UI thread, and its error code afterwards tells
            // whether the server was reached.
            Sup = new TorneVan(MainActivity.this);
            // Code 101 stores a toast message on Sup.log and returns netErr, which onPostExecute
            // passes to Sup.error.handleError; any other code counts as success and Login opens.
            if (Sup.log.error_code == 101) {
                Sup.log.toastBox = true;
                Sup.log.toastMsg = "Unable To Reach Server,Please Check The Internet Connection!!!!";
                return "netErr";
            }
            return "Success";
        }
        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.equalsIgnoreCase("netErr")) {
                Sup.error.handleError(MainActivity.this);

            }else if (result.equalsIgnoreCase("Success")) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                startActivity(new Intent(getApplicationContext(), Login.class));
            }
        }
    }
    @Override
    protected void onPause() {
        System.out.println("Activity paused");

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
