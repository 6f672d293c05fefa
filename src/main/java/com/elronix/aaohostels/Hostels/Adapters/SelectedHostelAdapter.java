/*
 * Lists the room options of one hostel and lets the user choose a bed count for each, keeping a
 * temporary booking table and a running total in step. Tapping a row's button builds the choices
 * and opens a single-choice dialog; confirming stores the row's price in tempTotal, inserts,
 * updates or deletes that room's record in the "tempDataStore" table, and recomputes the total
 * shown in the host activity's bottom bar. tempTotal is shared state indexed by adapter position,
 * so onCreateViewHolder must size it before any row can be tapped.
 */
package com.elronix.aaohostels.Hostels.Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elronix.aaohostels.DataBase.DataBaseManipulate;
import com.elronix.aaohostels.Hostels.Models.AvailableRoomModel;
import com.elronix.aaohostels.Hostels.Models.SelectedHostelModel;
import com.elronix.aaohostels.Hostels.SelectedHostelActivity;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.Validation.ValidateAll;

import java.util.ArrayList;

public class SelectedHostelAdapter extends RecyclerView.Adapter<SelectedHostelAdapter.ViewHolder>{

    ArrayList<SelectedHostelModel> list;
    DataBaseManipulate db;
    /**
     * Sum of tempTotal, rebuilt from zero after every confirmed choice rather than adjusted by the
     * change.
     */
    int totalPrice=0;
    /**
     * Goes up on each confirmation of a non-zero choice and down, never below 0, when a row is set
     * back to zero beds.
     */
    int count=0;
    String[] itemList;
    /**
     * Price of the current choice per adapter position; 0 means no beds are chosen for that row.
     */
    int tempTotal[];
    Context context;
    /**
     * Booking details that are only kept here and copied into every record written to the
     * temporary table.
     */
    String checkInDate,checkOutDate,order_id,hostel_name,hostel_address,cityName;
    int hostelID,cityID;
    SelectedHostelActivity activity;



    /**
     * The activity is kept so the dialog can reach the bottom-bar total and submit button after
     * each choice.
     */
    public SelectedHostelAdapter(Context context,
                                 ArrayList<SelectedHostelModel> list,
                                 int hostelID,String checkInDate,
                                 String checkOutDate,
                                 String order_id,
                                 String hostel_name,
                                 String hostel_address,
                                 SelectedHostelActivity activity,
                                 int cityID,String cityName) {
        this.list = list;
        this.context = context;
        this.hostelID = hostelID;
        // One database helper per adapter, reused for every insert, update and delete made from
        // the dialog.
        this.db = new DataBaseManipulate(context);
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.order_id = order_id;
        this.hostel_name = hostel_name;
        this.hostel_address = hostel_address;
        this.activity = activity;
        this.cityID = cityID;
        this.cityName = cityName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The array is sized from the list when the first row is created and kept for the later
        // ones, so choices already made stay in it. Because it is indexed by adapter position, it
        // has to cover every row that can be tapped.
        if(tempTotal == null || tempTotal.length != list.size())
            tempTotal = new int[list.size()];
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_selected_hostel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.customName.setText(list.get(position).getCustomName());
        // Until a choice is made, the row shows the minimum price with no bed count; after one, the
        // price of that choice.
        holder.price.setText("\u20B9"+ String.valueOf(tempTotal[position]>0 ? tempTotal[position] : list.get(position).getMinimumPrice()));



        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row's values are read from the list at click time, not captured at bind
                // time.
                ArrayList<AvailableRoomModel> bulkUpdateList = list.get(position).getBulkUpdateList();
                final ArrayList<Integer> availabilityList = list.get(position).getAvailabilityList();
                final int minimumPrice = list.get(position).getMinimumPrice();
                final int availableRoom = list.get(position).getAvailableRoom();

                // One choice per bed count, from 0 up to the available rooms
                itemList = new String[availableRoom+1];

                // Index equals bed count, e.g. 2 available rooms gives " 0 Beds", " 1 Bed", " 2
                // Beds"; the dialog relies on this to turn the checked index into a number of
                // beds.
                for(int i=0;i<=availableRoom;i++)
                {

                    if(i==1)
                    {
                        itemList[i]=" "+String.valueOf(i)+" Bed";
                    }
                    else
                    {
                        itemList[i] =" "+String.valueOf(i)+" Beds";
                    }

                }


                // The number of nights passed on is the size of the availability list, so three
                // entries mean three nights.
                availableDialog(itemList,list.get(position).getCustomName(),holder.price.getText().toString(),list.get(position).getRoomType(),
                        list.get(position).getRoomGrade(),list.get(position).getTaxRate(),list.get(position).getRoomID(),holder,position,
                        availabilityList.size(),minimumPrice,view,bulkUpdateList,list.get(position).getContactNumber(),list.get(position).getCommision(),
                        availableRoom);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView customName,selectedBeds,price;
        FloatingActionButton add;

        public ViewHolder(View itemView) {

            super(itemView);

            customName = itemView.findViewById(R.id.custom_name);
            selectedBeds = itemView.findViewById(R.id.selected_beds);
            price = itemView.findViewById(R.id.price);
            add = itemView.findViewById(R.id.add);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to one row, so the holder captured by
        // the click listener and tempTotal[position] refer to the same row.
        return position;
    }

    /**
     * Shows the bed picker for one row under a custom header of room name, type and base price,
     * and applies the choice when OK is pressed. holder and position must belong to the same row,
     * because the result is stored in tempTotal[position] and drawn into holder.
     */
    public void availableDialog(final String[] itemList, final String customName, final String total, final String roomType , String roomGrade,
                                final int taxRate , final int roomID , final ViewHolder holder, final int position, final int totalDays,
                                final int basePriceInt, final View view, final ArrayList<AvailableRoomModel> bulkUpdateList, String contactNo,
                                final int commision, final int total_beds)
    {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it becomes the dialog's custom title, not part of an
        // existing layout.
        View v = inflater.inflate(R.layout.available_room_view, null);

        TextView custom_name = (TextView)v.findViewById(R.id.custom_name);
        TextView roomtype = (TextView)v.findViewById(R.id.custom_name_type);
        TextView price = (TextView)v.findViewById(R.id.base_price);


        custom_name.setText(customName);
        final String base_price = String.valueOf(basePriceInt);
        price.setText(base_price);
        roomtype.setText(roomType);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,android.R.layout.select_dialog_singlechoice,itemList);
        // Item 0, zero beds, starts checked and there is no item listener, so pressing OK without
        // changing anything clears the row's choice.
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(adapter, 0, null)
                .setCustomTitle(v)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The checked index is still readable from the dialog's list after
                        // dismiss, and it equals the chosen bed count.
                        int selectedPosition = ( (AlertDialog)dialog).getListView().getCheckedItemPosition();
                        String selectedBed = itemList[selectedPosition];

                        System.out.println(selectedBed);

                        if(selectedPosition!=0)
                        {
                            count++;

                            // Only the night word is made plural here; the bed label already
                            // carries its own singular or plural form.
                            if(totalDays>1)
                                holder.selectedBeds.setText(selectedBed+" - "+totalDays+" nights");
                            else
                                holder.selectedBeds.setText(selectedBed+" - "+totalDays+" night");

                            // Row price is beds × base price × nights, e.g. 2 × 500 × 3 = 3000.
                            int tempTot = selectedPosition*basePriceInt*totalDays;

                            tempTotal[position] = tempTot;


                            holder.price.setText("\u20B9"+String.valueOf(tempTot));
                            holder.selectedBeds.setVisibility(View.VISIBLE);
                            // A chosen row gets a highlighted price colour, button tint and edit
                            // icon; the zero branch below puts back the default colours and add
                            // icon.
                            holder.price.setTextColor(Color.parseColor("#00C853"));
                            holder.add.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00C853")));

                            // The themed getDrawable overload exists only from Lollipop, so older
                            // versions use the single-argument one.
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                                holder.add.setImageDrawable(v.getResources().getDrawable(R.drawable.edit_floating, context.getTheme()));
                            }
                            else {
                                holder.add.setImageDrawable(v.getResources().getDrawable(R.drawable.edit_floating));
                            }

                            // Each record pairs this room choice with the booking context; user id
                            // comes from shared preferences and curr_date from ValidateAll.
                            ContentValues values = new ContentValues();

                            values.clear();
                            values.put("order_id",order_id);
                            values.put("user_id", SharedPreferenceHelper.getInstance(context).getUserId());
                            values.put("curr_date", ValidateAll.getDate());
                            values.put("check_in_date", checkInDate);
                            values.put("check_out_date", checkOutDate);
                            values.put("city_id",cityID);
                            values.put("city_name",cityName);
                            values.put("hostel_id",hostelID);
                            values.put("hostel_name",hostel_name);
                            values.put("hostel_address",hostel_address);
                            values.put("guest", 1);
                            values.put("room_id", roomID);
                            values.put("custom_name", customName);
                            // total_beds holds the chosen count and remain_beds what is left, e.g.
                            // 5 available with 2 chosen stores 3.
                            values.put("total_beds", selectedPosition);
                            values.put("remain_beds",total_beds - selectedPosition);
                            values.put("total_nights", totalDays);
                            values.put("base_price",basePriceInt);
                            values.put("taxRate",taxRate);
                            values.put("contact_no",contactNo);
                            values.put("commision",commision);

                            // Records are keyed by room id, so choosing again for the same room
                            // updates its record instead of adding a second one.
                            if(db.isDataExist("tempDataStore",roomID))
                            {

                                long d = db.UpdateRoomData("tempDataStore", values,roomID);
                                System.out.print(d);
                            }
                            else
                            {
                                long id = db.InsertData("tempDataStore", values, "id");
                                System.out.print(id);
                            }
                        }
                        else
                        {

                            if(count>0)
                                count--;

                            // selectedPosition is 0 here, so the row's entry becomes 0 and drops
                            // out of the total.
                            int tempTot = selectedPosition*basePriceInt*totalDays;

                            tempTotal[position] = tempTot;

                            holder.selectedBeds.setText("");
                            holder.selectedBeds.setVisibility(View.GONE);
                            holder.price.setTextColor(Color.parseColor("#000000"));
                            // Shows the base price again, as onBindViewHolder does when the row's
                            // entry is 0.
                            holder.price.setText("\u20B9"+base_price);
                            holder.add.setBackgroundTintList(ColorStateList.valueOf(v.getResources().getColor(R.color.colorAccent)));

                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                                holder.add.setImageDrawable(v.getResources().getDrawable(R.drawable.add, context.getTheme()));
                            }
                            else {
                                holder.add.setImageDrawable(v.getResources().getDrawable(R.drawable.add));
                            }


                            // Choosing zero beds deletes the room's record from the temporary
                            // table.
                            long id = db.DeleteRoomData("tempDataStore",roomID);
                            System.out.print(id);
                        }

                        // Reset first so the loop below rebuilds the total from every row, not
                        // just the one that changed.
                        totalPrice = 0;

                        // Sums every row, e.g. rows at 3000 and 1200 with the rest at 0 give 4200.
                        for (int i=0;i<tempTotal.length;i++)
                        {
                            totalPrice = totalPrice + tempTotal[i];
                        }

                        // A positive total shows the sum and gives the submit button the ripple
                        // background; otherwise the button turns dark grey and the total reads 0.
                        if(totalPrice>0)
                        {
                            ( (TextView)activity.findViewById(R.id.snakbar_total_price)).setText("\u20B9"+totalPrice);
                            ((Button)activity.findViewById(R.id.snakbar_submit)).setBackgroundResource(R.drawable.button_pressed_ripple);
                        }
                        else{
                            ((Button)activity.findViewById(R.id.snakbar_submit)).setBackgroundColor(Color.DKGRAY);
                            ( (TextView)activity.findViewById(R.id.snakbar_total_price)).setText("0");
                        }


                    }
                }).show();


    }





}
