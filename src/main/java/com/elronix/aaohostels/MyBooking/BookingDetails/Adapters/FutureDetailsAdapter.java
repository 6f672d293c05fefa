/*
 * Shows each FutureDetailsModel as a row of room name, beds and cost in the future_details_booking
 * layout. The ViewHolder finds the TextViews once per inflated row, and onBindViewHolder copies
 * the model's getters into them for each position. getItemCount reads the same list the rows are
 * drawn from.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elronix.aaohostels.MyBooking.BookingDetails.Models.FutureDetailsModel;
import com.elronix.aaohostels.R;

import java.util.ArrayList;

public class FutureDetailsAdapter extends RecyclerView.Adapter<FutureDetailsAdapter.ViewHolder> {

    Context context;
    /**
     * Stored by reference from the constructor, so edits made by the caller show only after the
     * adapter is notified. A null list fails in getItemCount.
     */
    ArrayList<FutureDetailsModel> list;

    public FutureDetailsAdapter(Context context, ArrayList<FutureDetailsModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public FutureDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.future_details_booking, parent,
                        false);
        return new FutureDetailsAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull FutureDetailsAdapter.ViewHolder holder, int position) {
        holder.roomNameTxt.setText(list.get(position).getRoomName());
        // Bed count 3 renders "3 Bed" with no plural handling, and cost "1200" renders "INR
        // 1200.00", because ".00" is plain string concatenation.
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
