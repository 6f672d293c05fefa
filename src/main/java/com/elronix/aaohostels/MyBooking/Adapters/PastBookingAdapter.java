/*
 * Lists past bookings in a RecyclerView. onBindViewHolder fills each card from its
 * PastBookingModel and shows the review button only while the booking is not yet reviewed. Taps on
 * the name, address, check-in date, nights or image open PastBookingDetails with the booking id,
 * image and hostel name. The review button opens ReviewActivity with the hostel id, hostel name
 * and booking id. A RecyclerViewAnimator built in onCreateViewHolder is notified on every bind, so
 * a holder must be created first.
 */
package com.elronix.aaohostels.MyBooking.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elronix.aaohostels.MyBooking.BookingDetails.PastBookingDetails;
import com.elronix.aaohostels.MyBooking.Models.PastBookingModel;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.RecylerviewTouchItem.RecyclerViewAnimator;
import com.elronix.aaohostels.ReviewPage.ReviewActivity;
import com.elronix.aaohostels.SquareImage.RactangleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class PastBookingAdapter extends RecyclerView.Adapter<PastBookingAdapter.ViewHolder> {
    Context context;
    ArrayList<PastBookingModel> list;
    /**
     * Overwritten in each onCreateViewHolder call; binds use the latest instance.
     */
    private RecyclerViewAnimator mAnimator;
    RecyclerView recyclerView;

    public PastBookingAdapter(Context context, ArrayList<PastBookingModel> list, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // false leaves attaching the row to RecyclerView; parent only supplies layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_past_booking,parent,false);

        mAnimator = new RecyclerViewAnimator(recyclerView);
        mAnimator.onCreateViewHolder(view);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.imageView);
        Glide.with(context).load(list.get(position).getImage()).into(imageViewTarget);

        holder.hostelName.setText(list.get(position).getHostel_name());
        holder.hostelAdd.setText(list.get(position).getHostel_address());
        holder.checkInDate.setText(list.get(position).getCheck_in_date());
        // e.g. nights 4 gives "4 night", with the same suffix for any count.
        holder.totalNight.setText(String.valueOf(list.get(position).getNights()) + " night");
        // Booking id 77 is shown as "Booking ID: AAOH77"; the row is read via getAdapterPosition.
        holder.bookingIdTxt.setText("Booking ID: " + "AAOH" + list.get(holder.getAdapterPosition()).getBooking_id());

        // isReview is compared as the string "1". Any other value, including "0", counts as not
        // reviewed.
        if (list.get(position).getIsReview().equals("1")){

            // Both branches set visibility explicitly, so a holder bound before with a different
            // review state is not left showing the old button state.
            holder.reviewBtn.setVisibility(View.GONE);
        }
        else {

            holder.reviewBtn.setVisibility(View.VISIBLE);
        }

        // Each listener looks up the row at click time through holder.getAdapterPosition(), so it
        // follows the holder's current row; the same three extras are sent by all five detail
        // listeners.
        holder.hostelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, PastBookingDetails.class);
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                mIntent.putExtra("image", list.get(holder.getAdapterPosition()).getImage());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                context.startActivity(mIntent);

            }
        });

        holder.hostelAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, PastBookingDetails.class);
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                mIntent.putExtra("image", list.get(holder.getAdapterPosition()).getImage());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                context.startActivity(mIntent);

            }
        });

        holder.checkInDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, PastBookingDetails.class);
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                mIntent.putExtra("image", list.get(holder.getAdapterPosition()).getImage());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                context.startActivity(mIntent);

            }
        });

        holder.totalNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, PastBookingDetails.class);
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                mIntent.putExtra("image", list.get(holder.getAdapterPosition()).getImage());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                context.startActivity(mIntent);

            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, PastBookingDetails.class);
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                mIntent.putExtra("image", list.get(holder.getAdapterPosition()).getImage());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                context.startActivity(mIntent);

            }
        });

        // Unlike the detail taps, this one sends hostel_id as well, together with booking_id, and
        // omits the image.
        holder.reviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, ReviewActivity.class);
                mIntent.putExtra("hostel_id", list.get(holder.getAdapterPosition()).getHostel_id());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                context.startActivity(mIntent);

            }
        });

        // Runs after all views and listeners are set, so the animator acts on a fully bound row.
        mAnimator.onBindViewHolder(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so holders are reused only
        // for the same position and a new holder, with a new animator, is created for each new
        // position.
        return position;
    }

    /**
     * Finds the card's views, including the review button, once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RactangleImageView imageView;
        TextView hostelName, hostelAdd, checkInDate, totalNight, bookingIdTxt;
        Button reviewBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            hostelName = itemView.findViewById(R.id.hostel_name);
            hostelAdd = itemView.findViewById(R.id.hostel_address);
            checkInDate = itemView.findViewById(R.id.check_in_date);
            totalNight = itemView.findViewById(R.id.night);
            bookingIdTxt = itemView.findViewById(R.id.booking_id_txt);
            reviewBtn = itemView.findViewById(R.id.review);
        }
    }
}
