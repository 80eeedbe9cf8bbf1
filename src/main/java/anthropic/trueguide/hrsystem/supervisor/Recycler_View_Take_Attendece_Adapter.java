/*
 * Binds each attendance row to a list item that shows its label and an absent checkbox. The
 * checkbox state is read from and written back to Sup.glbObj.checked_rolls at the same index.
 * TakeAttendence builds that flag list alongside the rows, and later reads it to decide each
 * employee's status. insert and remove change only the row list, so the flags keep their old
 * indexes.
 */
package anthropic.trueguide.hrsystem.supervisor;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import tornevan.TorneVan;

public class Recycler_View_Take_Attendece_Adapter extends RecyclerView.Adapter<View_Holder_Take_Attendece> {
    /**
     * Taken from Login.Sup when the adapter is created, so it shares glbObj with TakeAttendence.
     */
    public TorneVan Sup= Login.Sup;
    int count,login;
    DialogInterface d;
    List<Data_Take_Attendence> list = Collections.emptyList();
    View view;
    TextView txt;
    boolean isLogin;
    Context context;
    public Recycler_View_Take_Attendece_Adapter(TextView textView,List<Data_Take_Attendence> list,Context context) {
        login= 0;
        // list.size() is called here, so a null list throws before any field is set.
        System.out.println("In here-========= constructor"+list.size());
        txt = textView;
        this.list = list;
        this.context = context;
    }

    @Override
    public View_Holder_Take_Attendece onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_take_attendence, parent, false);
        return new View_Holder_Take_Attendece(v);
    }
    @Override
    public void onBindViewHolder(final View_Holder_Take_Attendece holder, final int position) {
        holder.txt.setText(list.get(position).rollno);

        // Holders are recycled, so the tick is set on every bind; otherwise a reused view would
        // keep the previous row's state.
        if(Sup.glbObj.checked_rolls.get(position)==false)
        {
            holder.chk.setChecked(false);
        }
        else if(Sup.glbObj.checked_rolls.get(position)==true)
        {
            holder.chk.setChecked(true);
        }
        // A new listener replaces the one from the previous bind, and it captures the position
        // this holder was bound to.
        holder.chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(holder.chk.isChecked()){
                    // Removing and re-adding at the same index replaces one flag without changing
                    // the list size. For example, ticking row 1 of [false,false,false] gives
                    // [false,true,false].
                    Sup.glbObj.checked_rolls.remove(position);
                    Sup.glbObj.checked_rolls.add(position,true);

                }


                if(!holder.chk.isChecked()){
                    Sup.glbObj.checked_rolls.remove(position);
                    Sup.glbObj.checked_rolls.add(position,false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Rows after position shift down by one, and the RecyclerView animates only the inserted item.
     */
    public  void insert(int position, Data_Take_Attendence data) {
        list.add(position, data);
        notifyItemInserted(position);
    }


    public  void remove(Data_Take_Attendence data) {
        // indexOf relies on equals; if data is absent it returns -1 and list.remove(-1) throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }


}
