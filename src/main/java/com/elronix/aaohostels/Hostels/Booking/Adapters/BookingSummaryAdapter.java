/*
 * Shows a booking summary as a RecyclerView list with one card per room, each card carrying the
 * room name and a price breakdown. onCreateViewHolder inflates the card, and onBindViewHolder
 * fills it from the BookingSummaryModel at that position by inflating one row per ListDataModel
 * into the card's LinearLayout. The list passed to the constructor is held by reference, and its
 * size is the item count.
 */
package com.elronix.aaohostels.Hostels.Booking.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elronix.aaohostels.Hostels.Booking.BookingSummaryActivity;
import com.elronix.aaohostels.Hostels.Booking.DataModels.BookingSummaryModel;
import com.elronix.aaohostels.Hostels.Booking.DataModels.ListDataModel;
import com.elronix.aaohostels.R;

import java.util.ArrayList;

public class BookingSummaryAdapter extends RecyclerView.Adapter<BookingSummaryAdapter.ViewHolder> {

    ArrayList<BookingSummaryModel> list;
    BookingSummaryActivity activity;
    Context context;

    public BookingSummaryAdapter(Context context, ArrayList<BookingSummaryModel> list, BookingSummaryActivity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public BookingSummaryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_order_summary_data,viewGroup,false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull BookingSummaryAdapter.ViewHolder viewHolder, int i) {
      viewHolder.roomName.setText(list.get(i).getRoomName());
      ArrayList<ListDataModel> lists  = list.get(i).getList();
        // recycled holders still carry the rows of their previous item
        viewHolder.priceBreakDownLL.removeAllViews();
        for(int k=0;k<lists.size();k++) {
            // Rows are inflated from the activity with no parent, so LayoutParams on the row
            // layout's root are not applied; addView gives each row the LinearLayout's default
            // params.
            View view1 = LayoutInflater.from(activity).inflate(R.layout.order_summary_data_list_item,null);
            TextView date = (TextView) view1.findViewById(R.id.date);
            TextView bed = (TextView) view1.findViewById(R.id.bed_no);
            TextView amount = (TextView) view1.findViewById(R.id.amount);
            date.setText(lists.get(k).getDate());
            // E.g. a bedRoom value of "2" shows as "2 Beds".
            bed.setText(lists.get(k).getBedRoom()+" Beds");
            // The amount is a double, so 1500 appears as "₹1500.0" through Java's string
            // concatenation of doubles.
            amount.setText("₹"+lists.get(k).getAmount());
            viewHolder.priceBreakDownLL.addView(view1);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the card's own views once per holder, so binding only searches inside the freshly
     * inflated rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView roomName;
        ListView listdata;
        LinearLayout priceBreakDownLL;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            roomName = (TextView) itemView.findViewById(R.id.room_name);
            listdata = (ListView) itemView.findViewById(R.id.data_list);
            priceBreakDownLL = (LinearLayout) itemView.findViewById(R.id.price_break_ll);
        }
    }

}
