/*
 * Lists upcoming bookings in a RecyclerView and lets the user open one or cancel it.
 * onBindViewHolder fills each card from its FutureBookingModels entry. Taps on the name, image or
 * address start FutureBookingDetailsActivity with the booking id, image and hostel name. The
 * cancel button asks for confirmation and then calls cancelBookedHostel, which posts the booking
 * id to the server through the shared MyVolley queue. On success it reopens MyBookingActivity;
 * otherwise it shows the server-side rule as a dialog.
 */
package com.elronix.aaohostels.MyBooking.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.MyBooking.BookingDetails.FutureBookingDetailsActivity;
import com.elronix.aaohostels.MyBooking.Models.FutureBookingModels;
import com.elronix.aaohostels.MyBooking.MyBookingActivity;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.RecylerviewTouchItem.RecyclerViewAnimator;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.SquareImage.RactangleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FutureBookingAdapter extends RecyclerView.Adapter<FutureBookingAdapter.ViewHolder> {
    Context context;
    ArrayList<FutureBookingModels> list;
    /**
     * A fresh animator is assigned on every onCreateViewHolder, and onBindViewHolder uses
     * whichever one was assigned last.
     */
    private RecyclerViewAnimator mAnimator;
    RecyclerView recyclerView;

    public FutureBookingAdapter(Context context, ArrayList<FutureBookingModels> list, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // The parent is passed only so that layout params resolve; RecyclerView attaches the row
        // itself, hence false.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_future_booking,parent,false);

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
        // Builds e.g. "2 night" from nights 2; the same suffix is used for every count.
        holder.totalNight.setText(String.valueOf(list.get(position).getNights()) + " night");
        // With booking id 105 this shows "Booking ID: AAOH105".
        holder.bookingIdTxt.setText("Booking ID: " + "AAOH" + list.get(holder.getAdapterPosition()).getBooking_id() );

        // Listeners are set again on every bind and read the row through
        // holder.getAdapterPosition() when clicked. A reused holder therefore opens whichever
        // booking it currently shows.
        holder.hostelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three extras booking_id, image and hostel_name are the keys the details
                // screen receives; the same block is repeated for the image and address taps.
                Intent mIntent = new Intent(context, FutureBookingDetailsActivity.class);
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                mIntent.putExtra("image", list.get(holder.getAdapterPosition()).getImage());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                context.startActivity(mIntent);

            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, FutureBookingDetailsActivity.class);
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                mIntent.putExtra("image", list.get(holder.getAdapterPosition()).getImage());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                context.startActivity(mIntent);

            }
        });

        holder.hostelAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(context, FutureBookingDetailsActivity.class);
                mIntent.putExtra("booking_id", list.get(holder.getAdapterPosition()).getBooking_id());
                mIntent.putExtra("image", list.get(holder.getAdapterPosition()).getImage());
                mIntent.putExtra("hostel_name", list.get(holder.getAdapterPosition()).getHostel_name());
                context.startActivity(mIntent);

            }
        });

        holder.cancelBookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read at click time and captured as final, so the dialog's YES callback
                // cancels the booking that was tapped even if the list moves while the dialog is
                // open.
                final int booking_id = list.get(holder.getAdapterPosition()).getBooking_id();

                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setTitle("Cancellation Alert!");

                alert.setMessage("Do you really want to cancel this booking?");

                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Nothing is sent until the user confirms; NO only dismisses the dialog.
                        cancelBookedHostel(booking_id);

                    }
                });

                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

                alert.show();

            }
        });

        mAnimator.onBindViewHolder(holder.itemView, position);
    }

    /**
     * Sends one POST to ServerURL.POST_BOOKING_CANCEL with booking_id as a form parameter and the
     * stored API key as the apikey header. Volley delivers the reply to the listeners below, which
     * decide what the user sees.
     */
    private void cancelBookedHostel(final int booking_id) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, ServerURL.POST_BOOKING_CANCEL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    // getBoolean throws JSONException when "status" is missing or not boolean, so
                    // such a reply lands in the catch and shows nothing to the user.
                    Boolean status = object.getBoolean("status");

                    if (status){

                        Toast.makeText(context, "Room successfully cancelled...", Toast.LENGTH_LONG).show();
                        // Starting MyBookingActivity again is how the lists get reloaded after a
                        // cancellation; this adapter never removes the row itself.
                        context.startActivity(new Intent(context, MyBookingActivity.class));
                    }

                    else {

                        // A false status is treated as the cancellation window having passed, and
                        // the dialog states that rule.
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);

                        alert.setTitle("NOTE!");

                        alert.setMessage("Cancellations possible only upto 2 days prior to check-in date ");

                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        });

                        alert.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures surface only as a toast of Volley's error message.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> hashMap = new HashMap<>();
                // The key comes from SharedPreferenceHelper each time headers are built, so the
                // key current at send time is used.
                hashMap.put("apikey", SharedPreferenceHelper.getInstance(context).getApiKey());
                return hashMap;
            }

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The int id is sent as its decimal string, e.g. 105 becomes "105".
                params.put("booking_id", String.valueOf(booking_id));
                return params;
            }
        };

        MyVolley.getInstance(context).addToRequestQueue(mStringRequest);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means holders are reused only for the same
        // position, and onCreateViewHolder, and with it a new animator, runs for each newly shown
        // position.
        return position;
    }

    /**
     * Holds the card's views, including the cancel button that only this list's card has.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RactangleImageView imageView;
        TextView hostelName, hostelAdd, checkInDate, totalNight, bookingIdTxt;
        Button cancelBookingBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            hostelName = itemView.findViewById(R.id.hostel_name);
            hostelAdd = itemView.findViewById(R.id.hostel_address);
            checkInDate = itemView.findViewById(R.id.check_in_date);
            totalNight = itemView.findViewById(R.id.night);
            bookingIdTxt = itemView.findViewById(R.id.booking_id_txt);
            cancelBookingBtn = itemView.findViewById(R.id.cancel_booking);
        }
    }
}
