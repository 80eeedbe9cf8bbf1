/*
 * Lists the supervisor's center, unit and company rows from the shared session object Sup. Tapping
 * a row copies that row's ids and names into the session's current-selection fields. A background
 * task then counts stored attendance rows for the system date, shift and selection. A count above
 * zero opens ViewAttendence; otherwise TakeAttendence opens. onCreate also sets the shift label
 * and the shift date.
 */
package anthropic.trueguide.hrsystem.supervisor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tornevan.TGSupervisorGLB;
import tornevan.TorneVan;

public class Companies extends AppCompatActivity {

    /**
     * Read from Login.Sup when the activity is constructed, so Login must have set it before this
     * screen starts.
     */
    public TorneVan Sup = Login.Sup;

    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    ListView listView;
    TextView shift;
    public int att_count = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared on entry and set back to true right before each navigation away, on back press
        // or when an attendance screen opens.
        Sup.log.dont_disconnect = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companies);
        listView = findViewById(R.id.listview);
        shift = findViewById(R.id.att_shift);

        aList.clear();

        // Row count follows svid_lst, and centername_lst, unitname_lst and company_lst are read at
        // the same index, so they must be at least as long and in the same order; each row shows
        // center, unit and company on three lines.
        for (int i = 0; i < Sup.glbObj.svid_lst.size(); i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("first", Sup.glbObj.centername_lst.get(i).toString()+"\n"+Sup.glbObj.unitname_lst.get(i).toString()+"\n"+Sup.glbObj.company_lst.get(i).toString());
            aList.add(hm);
        }

        String[] from = {"first"};
        int to[] = {R.id.first};

        final SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.row_layout_companies, from, to);
        listView.setAdapter(simpleAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {


                // pos equals the index into the parallel lists because rows were built in list
                // order with no filtering.
                Sup.glbObj.svid_curr=Sup.glbObj.svid_lst.get(pos).toString();

                Sup.glbObj.unitid_curr = Sup.glbObj.unitid_lst.get(pos).toString();
                Sup.glbObj.unitname_curr = Sup.glbObj.unitname_lst.get(pos).toString();

                Sup.glbObj.companyid_curr = Sup.glbObj.companyid_lst.get(pos).toString();
                Sup.glbObj.company_curr = Sup.glbObj.company_lst.get(pos).toString();

                Sup.glbObj.centername_curr=Sup.glbObj.centername_lst.get(pos).toString();
                Sup.glbObj.centerid_curr=Sup.glbObj.centerid_lst.get(pos).toString();

                // Marks a network call in progress; onPostExecute sets it back to false.
                Sup.log.async_on = true;
                new Check_attendence_taken().execute();
            }
        });

        // Must run before sysDate is read for the label below and by the attendance query, which
        // filters on it.
        Sup.set_system_date_and_time();

        // Shift "0" labels day and "1" labels night; any other value leaves the label text from
        // the layout.
        if(Sup.glbObj.shift.equalsIgnoreCase("0"))
            shift.setText("DAY SHIFT -" + Sup.glbObj.sysDate);
        if(Sup.glbObj.shift.equalsIgnoreCase("1"))
            shift.setText("NIGHT SHIFT -" + Sup.glbObj.sysDate);

        //to get the current date of the system

        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date dateobj = new Date();
        // Formatted as two-digit day, two-digit month and four-digit year joined by hyphens, from
        // the device clock rather than from sysDate.
        Sup.glbObj.shft_dt =df.format(dateobj);

    }

    @Override
    public void onBackPressed() {

        // The base call finishes this activity, and the welcome screen then starts in a cleared
        // task, so going back from it cannot return here.
        super.onBackPressed();
        Sup.log.dont_disconnect = true;
        Intent intent = new Intent(Companies.this, NewWelComeScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    class Check_attendence_taken extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String msg;
            if (!Sup.log.busyMsg.isEmpty()) msg = Sup.log.busyMsg;
            else msg = "Please wait while we load from network";
            progressDialog = ProgressDialog.show(Companies.this, msg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... aurl) {

            Sup.log.error_code= 0;
            Sup.glbObj.tlvStr2= "select count(*) from trueguide.thremployeeattendencetbl where attdate='" + Sup.glbObj.sysDate + "' and shift='"+Sup.glbObj.shift+"' and unitid='" + Sup.glbObj.unitid_curr + "' and companyid='" + Sup.glbObj.companyid_curr + "' and  hrcntrid='" +Sup.glbObj.centerid_curr + "'";
            Sup.get_generic_ex("");
            // Reset before the error check, so a failed query leaves -1; only the Success path
            // reads the count.
            att_count=-1;
            if(Sup.log.error_code!=0)
                return "Error";
            // Takes the first value under key "1" as the count; a stored "3" gives 3 and opens the
            // view screen, while "0" opens the take screen.
            att_count = Integer.parseInt(Sup.glbObj.genMap.get("1").get(0).toString());

            return "Success";
        }

        @Override
        protected void onPostExecute(String msg) {

            if((progressDialog != null) && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Sup.log.async_on = false;

            if (msg.equalsIgnoreCase("Success")) {

                // Attendance for this date, shift and selection already exists, so it is shown
                // instead of taken again; with NO_HISTORY and CLEAR_TASK, neither this list nor
                // the next screen stays on the back stack.
                if(att_count>0)
                {
                    Sup.log.dont_disconnect = true;
                    Intent viewatt = new Intent(Companies.this, ViewAttendence.class);
                    viewatt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(viewatt);
                }
                else {
                    Sup.log.dont_disconnect = true;
                    Intent take_att = new Intent(Companies.this, TakeAttendence.class);
                    take_att.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(take_att);
                }
            }
            // doInBackground returns only "Success" or "Error", so exactly one of the two branches
            // runs.
            if (msg.equalsIgnoreCase("Error")) {
                Sup.error.handleError(Companies.this);
            }
        }
    }


}
