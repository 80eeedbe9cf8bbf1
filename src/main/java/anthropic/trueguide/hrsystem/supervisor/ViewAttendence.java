/*
 * Shows the attendance already saved for the current unit, company, centre and shift on the system
 * date. onCreate starts View_attendence, which refreshes the system date and runs a join of the
 * attendance and user tables. It then copies the seven result columns from genMap into the public
 * list fields. onPostExecute turns each record into a three-line entry of name, company employee
 * id and status. Tapping a row opens a dialog offering two choices whose click handler does
 * nothing.
 */
package anthropic.trueguide.hrsystem.supervisor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tornevan.TorneVan;

public class ViewAttendence extends AppCompatActivity {
    /**
     * Parallel lists, where index i of each one belongs to the same record. They are filled on the
     * background thread and read on the UI thread.
     */
    public List auto_id_lst=null,cempid_lst=null,empid_lst=null,usrname_lst=null,contact_lst=null,att_status_lst=null,reason_lst=null;
    public TorneVan Sup= Login.Sup;
    public int att_count=-1;
    ListView listView;
    List<HashMap<String, String>> aList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Sup.log.dont_disconnect=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attendence);
        listView=findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String auto_id=auto_id_lst.get(position).toString();
                String status=att_status_lst.get(position).toString();

                CharSequence[] arr={"View Doc","View Report"};
                AlertDialog.Builder builder=new AlertDialog.Builder(ViewAttendence.this);
                builder.setTitle("Click here for");
                builder.setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();

                dialog.show();
            }
        });
        Sup.log.async_on=true;
        new View_attendence().execute();
    }

    class View_attendence extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            Sup.log.error_code=0;

            // The system date is refreshed first, so the attdate filter uses the value set here.
            Sup.set_system_date_and_time();
            Sup.glbObj.tlvStr2="select heaid,thremployeeattendencetbl.cempid,thremployeeattendencetbl.empid,usrname,contact,thremployeeattendencetbl.status"
                    +",leave from trueguide.thremployeeattendencetbl,trueguide.thrusertbl where thremployeeattendencetbl.unitid='"+Sup.glbObj.unitid_curr+"'"
                    +" and "+"thremployeeattendencetbl.companyid='"+Sup.glbObj.companyid_curr+"'"+" and thremployeeattendencetbl.hrcntrid='"+Sup.glbObj.centerid_curr+"'"
                    +" and thremployeeattendencetbl.shift='"+Sup.glbObj.shift+"'"
                    +" and attdate='"+Sup.glbObj.sysDate+"' and thrusertbl.usrid=thremployeeattendencetbl.usrid  order by usrname";

            Sup.get_generic_ex("");
            // The lists are assigned before error_code is checked, so after an error they hold
            // whatever genMap contains.
            auto_id_lst=Sup.glbObj.genMap.get("1");
            cempid_lst=Sup.glbObj.genMap.get("2");
            empid_lst=Sup.glbObj.genMap.get("3");
            usrname_lst=Sup.glbObj.genMap.get("4");
            contact_lst=Sup.glbObj.genMap.get("5");
            att_status_lst=Sup.glbObj.genMap.get("6");
            reason_lst=Sup.glbObj.genMap.get("7");

            // error_code 2 is reported as "NODATA" and any other nonzero code as "Error".
            if(Sup.log.error_code!=0 && Sup.log.error_code!=2){return "Error";}

            if(Sup.log.error_code==2){
                return "NODATA";
            }

            return "Success";
        }


        protected void onPostExecute(String result) {
            Sup.log.async_on=false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result.equalsIgnoreCase("Success")) {

                // Clearing first keeps a repeated load from appending duplicate rows.
                aList.clear();
                for(int i=0;i<auto_id_lst.size();i++){
                    HashMap<String, String> hm = new HashMap<String,String>();
                    String status=att_status_lst.get(i).toString();
                    // "0" is shown as ABSCENT and "1" as PRESENT, which are the values
                    // TakeAttendence writes; any other status is shown as it is.
                    if(status.equalsIgnoreCase("0")){
                        status="ABSCENT";
                    }
                    if(status.equalsIgnoreCase("1")){
                        status="PRESENT";
                    }
                    // One map entry per record under the key "first", holding usrname, cempid and
                    // status on separate lines.
                    hm.put("first",usrname_lst.get(i).toString()+"\n"+cempid_lst.get(i).toString()+"\n"+status);
                    aList.add(hm);
                }
                String[] from = { "first"};
                int[] to = { R.id.first };
                // SimpleAdapter copies the "first" value into R.id.first of row_layout_companies
                // for each row.
                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.row_layout_companies, from, to);
                listView.setAdapter(adapter);
            }

            if (result.equalsIgnoreCase("NODATA")) {
                Toast.makeText(Sup,"No Data Found",Toast.LENGTH_SHORT).show();
            }
            if (result.equalsIgnoreCase("Error")) {
                Sup.error.handleError(ViewAttendence.this);
            }


        }
        protected void onPreExecute() {
            String busyMsg="";
            // A non-empty Sup.log.busyMsg becomes the dialog title; otherwise a default message is
            // used.
            if(!Sup.log.busyMsg.isEmpty()){
                busyMsg=Sup.log.busyMsg;
            }else{
                busyMsg="Please wait while we load from network";
            }

            progressDialog = ProgressDialog.show(ViewAttendence.this, busyMsg, "loading.. ");
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity before Companies is started in a cleared
        // task.
        super.onBackPressed();
        Sup.log.dont_disconnect = true;
        Intent in = new Intent(this, Companies.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
    }
}
