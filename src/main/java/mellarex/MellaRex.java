/*
 * Shows connectivity and error feedback driven by the status fields of a TrueGuideLibrary
 * instance, and registers this library's name and version with it when constructed.
 * checkConnectivity tests the active network with isOnline and, when offline, shows a dialog
 * leading to wireless settings. handleError records the caller's context and builds an error text
 * from the library's flags and codes, or shows a pending toast instead. AlertBoxOpen then picks a
 * payment, upgrade, disallowed-feature or generic dialog. Each method that builds a dialog or
 * queries the network reads the context field, so that field must be set first.
 */
package mellarex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import trueguidelibrary.TrueGuideLibrary;

 public class  MellaRex {

     String paymentTitle = "Payment Required !!";
     String paymentMsg = "Payment Pending,Please Click on Pay to make payment and continue using.";

     String upgradeTitle="Upgrade Available!!";
     String upgradeMsg="You need to upgrade for continue using the app,Please click to upgrade";

     String invalidFeatureTitle="Disallowed Feature!!";
     String invalidFeatureMsg="This feature is not allowed for you,to fix please call customer care";


     String title="Error";
     TrueGuideLibrary log;
     /**
      * Public so callers of checkConnectivity can set it; handleError overwrites it with its
      * argument.
      */
     public Context context;

     /**
      * Static identifiers handed to addVersionInfo when an instance is built.
      */
     static public String libname="AcademicErrDBLib";
     static public String version_id="TGA-W-1stSept17";

  public MellaRex(TrueGuideLibrary log)
  {
      this.log=log;
      log.addVersionInfo(libname,version_id);
  }

     public void EnableWifi()
     {
         AlertDialog.Builder builder=new AlertDialog.Builder(context);
         builder.setTitle("Information");
         builder.setMessage("Internet Not Availaible,Please click on Settings to enable");
         builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 // Launches the wireless settings screen and then ends the whole process with
                 // System.exit, so the app must be started again after a network is enabled.
                 context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                 System.exit(0);
             }
         });

         // Cancel only closes the dialog; checkConnectivity has already returned false to its
         // caller.
         builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
             }
         });
         AlertDialog alertDialog=builder.create();
         alertDialog.show();
     }


     public boolean isOnline() {
         ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo netInfo = cm.getActiveNetworkInfo();
         // getActiveNetworkInfo gives null when no network is active, which the first test catches
         // before the other two are called.
         if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
             return true;
         }
         System.out.println( "No Internet connection!");
         return false;
     }

     public boolean checkConnectivity()
     {
         // When online, returns true with no dialog; when offline, shows the settings dialog and
         // returns false at once, without waiting for the user's choice.
         if(isOnline()==true)return true;
         EnableWifi();
         return false;
     }


     public void handleError(Context context)
     {
         this.context=context;

         System.out.println("ErrorCode="+log.error_code);
         System.out.println("boxes="+log.paymentBox);
         System.out.println("upgrade="+log.upgradeBox);
         System.out.println("invalid ="+log.invalidOpBox);
         // Only language code 1 builds the text; for any other value appErrorStr keeps whatever it
         // held and goes straight to the alert.
         if(log.lang==1)
         {
             // A pending toast is one-shot: its flag is cleared before it is shown, and no alert
             // follows.
             if(log.toastBox==true)
             {
                 log.toastBox=false;
                 Toast.makeText(context,log.toastMsg,Toast.LENGTH_LONG).show();
                 return;
             }
             else
             {
                 // Earlier tests win: with connect_status 0 and paymentBox true, the text says the
                 // server is unreachable, yet AlertBoxOpen still shows the payment dialog because
                 // it checks paymentBox first.
                 if (log.connect_status == 0) {
                     log.appErrorStr = "Not able to reach Server , please check internet connection!!";
                 } else if (log.appErrorCode == 0) {
                     log.appErrorStr = "Sucess";
                 } else if (log.paymentBox == true) {
                     log.appErrorStr = "Your payment is due .. please click pay to make payment!!!";

                 } else if (log.upgradeBox == true) {
                     log.appErrorStr = "You need to upgrade software please click upgrde button..";

                 } else if (log.invalidOpBox == true) {
                     log.appErrorStr = "This feature is not allowed for your previlegde level.. please contact customer care!!";

                 } else if (log.appErrorCode == 100) {
                     log.appErrorStr = "Server side data base error , Version and payment entries are malformed";

                 } else {
                     log.appErrorStr = "unkown Error";
                 }
                 // Cleared after use, so the next call gives the success text unless
                 // connect_status is 0 or a new code has been set.
                 log.appErrorCode = 0;
             }
         }
         System.out.println("App error-->"+log.appErrorCode+" app st-->"+log.appErrorStr);
         AlertBoxOpen();
     }

    public  void AlertBoxOpen()
    {

        System.out.println("Opening alertbox");
        AlertDialog.Builder alertBox=new AlertDialog.Builder(context);
         // Priority is payment, then upgrade, then disallowed feature, then the generic text; none
         // of the three flags is cleared here, so they keep selecting the same dialog on later
         // calls.
         if(log.paymentBox==true) {
             alertBox.setTitle(paymentTitle);
             // Non-cancelable, so back or an outside touch cannot close it; only the buttons do.
             alertBox.setMessage(paymentMsg)
                 .setCancelable(false)
                 .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {

                         Intent intent=new Intent();
                         // Targets the payment activity by class name within the package of
                         // context.
                         intent.setClassName(context,"materialextest.example.admin.trueguidef.PaymentActivity");
                         context.startActivity(intent);
                     }
                 })
                 .setNegativeButton("No", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         dialog.cancel();
                     }
                 });

             AlertDialog alert = alertBox.create();
             alert.show();
         }
         else if(log.upgradeBox==true)
         {
             alertBox.setTitle(upgradeTitle);
             alertBox.setMessage(upgradeMsg)
                     .setCancelable(false)
                     .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                         }
                     })
                     .setNegativeButton("No", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.cancel();
                         }
                     });
             AlertDialog alert = alertBox.create();
             alert.show();
         }
         else if(log.invalidOpBox==true)
         {
             alertBox.setTitle(invalidFeatureTitle);
             alertBox.setMessage(invalidFeatureMsg)
                     .setCancelable(false)
                     .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                         }
                     })
                     .setNegativeButton("No", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.cancel();
                         }
                     });
             AlertDialog alert = alertBox.create();
             alert.show();
         }
         else { //any other error: show the error text
             // Shows the text chosen in handleError, or the earlier appErrorStr when lang is not
             // 1.
             alertBox.setTitle(title);
             alertBox.setMessage(log.appErrorStr)
                     .setCancelable(false)
                     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.cancel();
                         }
                     });
             AlertDialog alert = alertBox.create();
             alert.show();
         }

     }


  }
