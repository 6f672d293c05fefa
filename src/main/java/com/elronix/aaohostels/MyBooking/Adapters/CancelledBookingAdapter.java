/*
 * Shows cancelled bookings as a read-only RecyclerView list. Each row inflates
 * card_cancelled_booking, loads the booking image with Glide, and fills the name, address,
 * check-in date, nights and a prefixed booking ID from the CancelledBookingModel at that position.
 * Rows get no click handlers. A RecyclerViewAnimator is built in onCreateViewHolder and told about
 * every bind, so a holder must be created before any bind can reach the animator field.
 */
package com.elronix.aaohostels.MyBooking.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elronix.aaohostels.MyBooking.Models.CancelledBookingModel;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.RecylerviewTouchItem.RecyclerViewAnimator;
import com.elronix.aaohostels.SquareImage.RactangleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class CancelledBookingAdapter extends RecyclerView.Adapter<CancelledBookingAdapter.ViewHolder> {
    Context context;
    ArrayList<CancelledBookingModel> list;
    /**
     * Replaced by a new instance on every onCreateViewHolder call, so binds always go to the
     * animator made most recently.
     */
    private RecyclerViewAnimator mAnimator;
    RecyclerView recyclerView;

    public CancelledBookingAdapter(Context context, ArrayList<CancelledBookingModel> list, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public CancelledBookingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the card's layout params resolve against it.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cancelled_booking,parent,false);
        mAnimator = new RecyclerViewAnimator(recyclerView);
        mAnimator.onCreateViewHolder(view);
        return new CancelledBookingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CancelledBookingAdapter.ViewHolder holder, int position) {

        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.imageView);
        Glide.with(context).load(list.get(position).getImage()).into(imageViewTarget);

        holder.hostelName.setText(list.get(position).getHostel_name());
        holder.hostelAdd.setText(list.get(position).getHostel_address());
        holder.checkInDate.setText(list.get(position).getCheck_in_date());
        // The suffix does not change with the count, e.g. nights 3 gives "3 night" and nights 1
        // gives "1 night".
        holder.totalNight.setText(String.valueOf(list.get(position).getNights()) + " night");
        // Reads through getAdapterPosition instead of position, e.g. booking id 42 shows "Booking
        // ID: AAOH42".
        holder.bookingIdTxt.setText("Booking ID: " + "AAOH" + list.get(holder.getAdapterPosition()).getBooking_id());

        mAnimator.onBindViewHolder(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for that same position and calls onCreateViewHolder once for each newly
        // shown position.
        return position;
    }

    /**
     * Looks up the card's child views once per holder so that binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RactangleImageView imageView;
        TextView hostelName, hostelAdd, checkInDate, totalNight, bookingIdTxt;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            hostelName = itemView.findViewById(R.id.hostel_name);
            hostelAdd = itemView.findViewById(R.id.hostel_address);
            checkInDate = itemView.findViewById(R.id.check_in_date);
            bookingIdTxt = itemView.findViewById(R.id.booking_id_txt);
            totalNight = itemView.findViewById(R.id.night);
        }
    }
}
