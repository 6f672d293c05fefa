/*
 * Lists PastDetailsModel entries, one row each, with room name, bed count and cost, reusing the
 * future_details_booking layout. Inflation and view lookup happen in onCreateViewHolder through
 * the ViewHolder. Binding reads the model at the given position. Row count comes straight from the
 * backing ArrayList.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elronix.aaohostels.MyBooking.BookingDetails.Models.PastDetailsModel;
import com.elronix.aaohostels.R;

import java.util.ArrayList;

public class PastDetailsAdapter extends RecyclerView.Adapter<PastDetailsAdapter.ViewHolder> {

    Context context;
    /**
     * The constructor's list is used directly, not copied. Changing it later needs a notify call,
     * and passing null makes getItemCount throw.
     */
    ArrayList<PastDetailsModel> list;

    public PastDetailsAdapter(Context context, ArrayList<PastDetailsModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PastDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                            int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.future_details_booking, parent,
                        false);
        return new PastDetailsAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull PastDetailsAdapter.ViewHolder holder, int position) {
        holder.roomNameTxt.setText(list.get(position).getRoomName());
        // With beds 1 and cost "300" the row reads "1 Bed" and "INR 300.00". The cost string is
        // not parsed, only wrapped.
        holder.bedsTxt.setText(String.valueOf(list.get(position).getBeds()) + " Bed");
        holder.costTxt.setText("INR " + list.get(position).getCost() + ".00");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView roomNameTxt, bedsTxt, costTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            roomNameTxt = itemView.findViewById(R.id.room_name);
            bedsTxt = itemView.findViewById(R.id.total_bed);
            costTxt = itemView.findViewById(R.id.cost);
        }
    }
}
