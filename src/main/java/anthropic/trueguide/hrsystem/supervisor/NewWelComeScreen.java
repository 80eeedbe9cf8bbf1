/*
 * Shows the signed-in supervisor's name, center and unit from the fields Login() filled in
 * Sup.glbObj, and lets the supervisor pick a shift before Companies opens. Day stores "0" and
 * night stores "1" in Sup.glbObj.shift, and either choice raises dont_disconnect again after this
 * screen cleared it on creation. Back asks for confirmation and then ends the app.
 */
package anthropic.trueguide.hrsystem.supervisor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tornevan.TorneVan;

public class NewWelComeScreen extends AppCompatActivity {
    /**
     * Copied from Login.Sup when this activity is constructed, so Login must have run first.
     */
    public TorneVan Sup = Login.Sup;
    RelativeLayout take_attendence, about_us;
    TextView name, center, unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Sup.log.dont_disconnect = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wel_come_screen);

        name = findViewById(R.id.facutly_name);
        center = findViewById(R.id.clsname);
        unit = findViewById(R.id.inst);
        take_attendence = findViewById(R.id.rlty1);
        about_us = findViewById(R.id.rlty2);

        name.setText(Sup.glbObj.username);
        center.setText(Sup.glbObj.center_name);
        unit.setText(Sup.glbObj.unitname_cur);

        take_attendence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item position maps directly to the shift code: position 0 gives "0" and
                // position 1 gives "1".
                final CharSequence[] items = {"Day Shift", "Night Shift"};
                AlertDialog.Builder builder = new AlertDialog.Builder(NewWelComeScreen.this);
                builder.setTitle("Click here for");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {

                            case 0:
                                Sup.glbObj.shift = "0";
                                Sup.log.dont_disconnect = true;
                                Intent intent = new Intent(NewWelComeScreen.this, Companies.class);
                                // NEW_TASK with CLEAR_TASK finishes every activity in the current
                                // task before Companies starts, so back cannot return here or to
                                // Login, and NO_HISTORY drops Companies itself once the user
                                // leaves it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case 1:
                                Sup.glbObj.shift = "1";
                                Sup.log.dont_disconnect = true;
                                Intent intents = new Intent(NewWelComeScreen.this, Companies.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intents);
                                break;


                        }
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * The prompt cannot be cancelled: Yes finishes this activity and those below it in the task on
     * API 16 and above and then ends the process, while No only closes the dialog.
     */
    public void AlertBoxOpen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewWelComeScreen.this);
        builder.setTitle("LogOut");

        builder.setMessage("Do you really want to Exit??")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            NewWelComeScreen.this.finishAffinity();
                        }
                        System.exit(0);
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen directly; every press goes through the exit prompt.
        AlertBoxOpen();
    }
}
