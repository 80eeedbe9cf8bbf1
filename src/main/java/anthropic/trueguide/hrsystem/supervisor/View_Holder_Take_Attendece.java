/*
 * Holds the views of one attendance row, the card, the absent checkbox and the label, looked up
 * once so that each bind in the adapter can reuse them.
 */
package anthropic.trueguide.hrsystem.supervisor;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class View_Holder_Take_Attendece extends RecyclerView.ViewHolder {
    CardView cv;
    TextView txt,rolltxt;
    Button take_attndce;
    View view;

    CheckBox chk;

    View_Holder_Take_Attendece(View itemView) {

        super(itemView);
        cv = itemView.findViewById(R.id.takeattndrec);
        chk = itemView.findViewById(R.id.checkbox_absc);
        txt = itemView.findViewById(R.id.rollnotkatndc);
    }
}
