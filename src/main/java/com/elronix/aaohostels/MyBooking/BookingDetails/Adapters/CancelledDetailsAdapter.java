/*
 * Shows each CancelledDetailsModel as one row with room name, bed count and cost, using the shared
 * future_details_booking layout. RecyclerView calls onCreateViewHolder to inflate a row and look
 * up its three TextViews once, then onBindViewHolder to fill them from the model at that position.
 * getItemCount sizes the list from the same ArrayList.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elronix.aaohostels.MyBooking.BookingDetails.Models.CancelledDetailsModel;
import com.elronix.aaohostels.R;

import java.util.ArrayList;

public class CancelledDetailsAdapter extends RecyclerView.Adapter<CancelledDetailsAdapter.ViewHolder> {

    Context context;
    /**
     * Kept by reference, not copied, so later changes to it need an adapter notify call. A null
     * list makes getItemCount throw NullPointerException.
     */
    ArrayList<CancelledDetailsModel> list;

    public CancelledDetailsAdapter(Context context, ArrayList<CancelledDetailsModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CancelledDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                 int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.future_details_booking, parent,
                        false);
        return new CancelledDetailsAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull CancelledDetailsAdapter.ViewHolder holder, int position) {
        holder.roomNameTxt.setText(list.get(position).getRoomName());
        // For example, 2 beds shows as "2 Bed", and a cost of "450" shows as "INR 450.00". The
        // ".00" is appended to the cost string exactly as given.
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
