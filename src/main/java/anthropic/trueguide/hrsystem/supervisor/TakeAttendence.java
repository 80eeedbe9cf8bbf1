/*
 * Loads the employees rostered for the current unit, company, centre, shift and shift date, and
 * lists them with an absent checkbox each. The supervisor's ticks are then turned into a file of
 * insert statements, one per employee. onCreate starts AsyncTaskPreload, which fills the att_*
 * lists in Sup.glbObj; fill_with_data then resets checked_rolls and builds the rows for the
 * adapter. The button writes upload.txt and starts Async_upload_attendence, which passes the file
 * to Sup.upload_and_exec and opens ViewAttendence on success. Sup.log.async_on is set before each
 * task and cleared in its onPostExecute, and Sup.log.error_code decides each task's result string.
 */
package anthropic.trueguide.hrsystem.supervisor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tornevan.TorneVan;

public class TakeAttendence extends AppCompatActivity  {
    public TextView rolltxt;
    RecyclerView recyclerView;
    Button takeAttendanceButton;
    public TorneVan Sup= Login.Sup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onBackPressed and restart set this flag to true before leaving; onPause calls
        // disconnect_connection on every pause.
        Sup.log.dont_disconnect=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_attendence);

        recyclerView=findViewById(R.id.takeattndrec1);
        rolltxt=findViewById(R.id.roll_text);
        takeAttendanceButton=findViewById(R.id.tkattndnc);
        takeAttendanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                OutputStream fos = null;

                // Holds the indexes of ticked rows as strings; ticks on rows 0 and 2 give
                // ["0","2"].
                List<String> absent_rows = new ArrayList<String>();
                for(int i=0;i<Sup.glbObj.checked_rolls.size();i++){
                    if(Sup.glbObj.checked_rolls.get(i)==true){
                        absent_rows.add(i+"");
                    }

                }

                // One folder per system date and shift, so a second submission for the same date
                // and shift replaces the earlier file.
                String path="TRUGUIDE/ATTENDENCE/"+Sup.glbObj.sysDate+"/"+Sup.glbObj.shift;
                File myDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), path);
                myDir.mkdirs();
                // Stored in glbObj so that Async_upload_attendence builds the same file path from
                // localimagePath and ToteachFilename.
                Sup.glbObj.localimagePath=myDir;
                Sup.glbObj.ToteachFilename="upload.txt";
                try {
                    File f = new File(Sup.glbObj.localimagePath + "/" + Sup.glbObj.ToteachFilename);
                    if (f.exists()) {
                        f.delete();
                    }

                    fos = new FileOutputStream(f);
                    String insert_line = "";
                    // Index i addresses att_empid_lst, att_cempid_lst, att_usrid_lst and
                    // att_week_off_lst in parallel. It also matches checked_rolls, because
                    // fill_with_data added one flag per employee in the same order.
                    for (int i = 0; i < Sup.glbObj.att_empid_lst.size(); i++) {
                        String emp_no = Sup.glbObj.att_empid_lst.get(i).toString();
                        String emp_code = Sup.glbObj.att_cempid_lst.get(i).toString();
                        String user_id = Sup.glbObj.att_usrid_lst.get(i).toString();

                        String status="";
                        // A ticked row gets status "0" and every other row gets "1". With
                        // absent_rows ["2"], row 2 writes "0" and rows 0 and 1 write "1"; with no
                        // ticks, every row writes "1".
                        if(absent_rows.size()>0){
                            System.out.println("here=======");
                            int index=absent_rows.indexOf(""+i);
                            if(index>-1){
                                System.out.println("found====="+i);
                                status="0";
                            }else{
                                status="1";
                            }
                        }else{
                            status="1";
                        }



                        String week_off=Sup.glbObj.att_week_off_lst.get(i).toString();
                        // The week-off value goes into the leave column, and each statement ends
                        // with CRLF so there is one statement per line.
                        insert_line = "insert into trueguide.thremployeeattendencetbl(empid,usrid,unitid,companyid,hrcntrid,status,leave,attdate,shift,cempid) values('"
                                + emp_no + "','" + user_id + "','" + Sup.glbObj.unitid_curr + "','"
                                + Sup.glbObj.companyid_curr + "','" + Sup.glbObj.centerid_curr + "','" + status
                                + "','" + week_off + "','" + Sup.glbObj.sysDate + "','" + Sup.glbObj.shift + "','"+emp_code+"')\r\n";
                        // getBytes() encodes with the platform default charset.
                        byte[] arrayOfBytes = insert_line.getBytes();
                        fos.write(arrayOfBytes, 0, arrayOfBytes.length);
                    }
                } catch (IOException e) {
                    // On a write failure the click handler returns after the toast, so no upload
                    // starts; the finally block still closes the stream.
                    e.printStackTrace();
                    Toast.makeText(Sup,"Attendence file not written", Toast.LENGTH_SHORT).show();
                    return;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace(); }
                }
                Sup.log.async_on=true;
                new Async_upload_attendence().execute();


            }
        });
        // A vertical list whose insert and remove animations each last 1000 ms.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        // error_code is cleared so that preloaddata sees only the result of its own query.
        Sup.log.error_code=0;
        Sup.log.async_on=true;
        new AsyncTaskPreload().execute();
    }

    /**
     * Schedules MainActivity to start mili milliseconds from now with a cleared task, then ends
     * the process with System.exit(2). The alarm is what brings the app back up.
     */
    public void restart(int mili) {
        Sup.log.dont_disconnect=true;
        Intent mStartActivity = new Intent(this, MainActivity.class);
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        int mPendingIntentId = 0;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                0);
        AlarmManager mgr = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + mili, mPendingIntent);
        System.exit(2);
    }
    public String preloaddata() throws IOException {

            // The query selects only employees with status '1' on this shift whose updt equals
            // shft_dt, ordered by name. It is placed in tlvStr2 before get_generic_ex is called.
            Sup.glbObj.tlvStr2="select empid,cempid,contact,usrname,thremployeetbl.usrid,weekoff from trueguide.thrusertbl,trueguide.thremployeetbl where unitid='"
                    +Sup.glbObj.unitid_curr+"' and companyid='"
                    +Sup.glbObj.companyid_curr+"' and hrcntrid='"
                    +Sup.glbObj.centerid_curr+"' and "
                    +"thremployeetbl.status='1'"
                    +" and shift='"+Sup.glbObj.shift+"' and thremployeetbl.updt='"
                    +Sup.glbObj.shft_dt+"' and thremployeetbl.usrid=thrusertbl.usrid order by usrname";

            Sup.get_generic_ex("");
        // error_code 2 becomes "NODATA" and any other nonzero code becomes "Error"; in both cases
        // the att_* lists are left unchanged.
        if(Sup.log.error_code==2){
            return "NODATA";
        }
        if(Sup.log.error_code!=0){
            return "Error";
        }
            // genMap keys "1" to "6" follow the select column order: empid, cempid, contact,
            // usrname, usrid, weekoff.
            Sup.glbObj.att_empid_lst=Sup.glbObj.genMap.get("1");
            Sup.glbObj.att_cempid_lst=Sup.glbObj.genMap.get("2");
            Sup.glbObj.att_contact_lst=Sup.glbObj.genMap.get("3");
            Sup.glbObj.att_usrname_lst=Sup.glbObj.genMap.get("4");
            Sup.glbObj.att_usrid_lst=Sup.glbObj.genMap.get("5");
            Sup.glbObj.att_week_off_lst=Sup.glbObj.genMap.get("6");

        return "Success";
    }



    /**
     * Clears checked_rolls and adds one false per employee, so every row starts unticked (present)
     * and flag i lines up with row i. Each label reads usrname followed by "[ Employee ID:" and
     * the empid.
     */
    public List<Data_Take_Attendence> fill_with_data() {
        List<Data_Take_Attendence> list=new ArrayList<Data_Take_Attendence>();
        Sup.glbObj.checked_rolls.clear();
        for (int i = 0; i < Sup.glbObj.att_empid_lst.size(); i++) {
            Sup.glbObj.checked_rolls.add(false);
            Data_Take_Attendence take_attendence=new Data_Take_Attendence(Sup.glbObj.att_usrname_lst.get(i).toString()+"[" +" Employee ID:"+Sup.glbObj.att_empid_lst.get(i).toString()+"]");
            list.add(take_attendence);
        }
        return list;
    }




   class AsyncTaskPreload extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // Adding THREAD_PRIORITY_MORE_FAVORABLE runs the load slightly above plain background
            // priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            String valid="";
            try {
                // If preloaddata throws, valid stays "" and onPostExecute matches none of its
                // branches.
                valid=preloaddata();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(Sup.log.error_code==2){
                return "NODATA";
            }
            System.out.println("check=============="+valid);
            return valid;
        }

       protected void onPostExecute(String result) {
           if (progressDialog != null && progressDialog.isShowing()) {
               progressDialog.dismiss();
           }
           Sup.log.async_on=false;
           // The adapter is built only on "Success"; for "NODATA" the button is disabled, so no
           // file is written for an empty roster.
           if (result.equalsIgnoreCase("Success")) {
               List<Data_Take_Attendence> list=fill_with_data();
               System.out.println("recived data-============"+list);
               Recycler_View_Take_Attendece_Adapter adapter=new Recycler_View_Take_Attendece_Adapter(rolltxt,list, getApplicationContext());
               recyclerView.setAdapter(adapter);
           }
           if (result.equalsIgnoreCase("Error")) {
               Sup.error.handleError(TakeAttendence.this);
           }
           if (result.equalsIgnoreCase("NODATA")) {
               String date="";
               // Shift "0" is labelled day and "1" night; any other value leaves the date text
               // empty in the toast.
               if(Sup.glbObj.shift.equalsIgnoreCase("0")){
                   date="DAY SHIFT -"+Sup.glbObj.sysDate;
               }
               if(Sup.glbObj.shift.equalsIgnoreCase("1")){
                   date="NIGHT SHIFT -"+Sup.glbObj.sysDate;
               }

               Toast.makeText(Sup, "Sorry No Employee found for "+date, Toast.LENGTH_SHORT).show();
               takeAttendanceButton.setEnabled(false);
           }
        }
       protected void onPreExecute() {
           progressDialog = ProgressDialog.show(TakeAttendence.this, "Take Attendance", "loading.. ");
       }
    }


    class Async_upload_attendence extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // error_code is cleared before the upload. 101 returns "NONET", which has no branch in
            // onPostExecute, so only the dialog is dismissed. 0 or 8 returns "Success", and any
            // other code returns "FORMATERR".
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            Sup.log.error_code=0;
            Sup.upload_and_exec(Sup.glbObj.localimagePath + "/" + Sup.glbObj.ToteachFilename);
            if(Sup.log.error_code==101){
                return "NONET";
            }
            if(Sup.log.error_code==0 || Sup.log.error_code==8) {
                System.out.println("");
            }else{
                return "FORMATERR";
            }
            return "Success";
        }

        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Sup.log.async_on=false;
            if(result.equalsIgnoreCase("Success")) {

                Toast.makeText(Sup,"Attendence Successful", Toast.LENGTH_SHORT).show();
                // The new task is cleared, so back from ViewAttendence does not return here.
                Intent in = new Intent(TakeAttendence.this,ViewAttendence.class);
                //add flag to clear current activity from stack
                in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);

            }
            if(result.equalsIgnoreCase("EXCEPT")){
                Toast.makeText(Sup,"Exception", Toast.LENGTH_SHORT).show();
            }
            if(result.equalsIgnoreCase("FORMATERR")){
                Toast.makeText(Sup,"Format error", Toast.LENGTH_SHORT).show();
            }
            if (result.equalsIgnoreCase("Error")) {
                Sup.error.handleError(TakeAttendence.this);
            }
            if (result.equalsIgnoreCase("NODATA")) {
                Sup.error.handleError(TakeAttendence.this);
                takeAttendanceButton.setEnabled(false);
            }
        }
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(TakeAttendence.this, "Take Attendance", "loading.. ");
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the dont_disconnect flag is set, then Companies starts in a cleared
        // task.
        Sup.log.dont_disconnect = true;
        Intent in = new Intent(this, Companies.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);

    }
    protected void onPause(){
        System.out.println("Activity paused");
        // Called on every pause, including the one caused by leaving through onBackPressed or the
        // upload's success path.
        Sup.log.disconnect_connection();
        super.onPause();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
