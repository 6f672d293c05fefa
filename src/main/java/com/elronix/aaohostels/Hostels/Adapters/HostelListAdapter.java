/*
 * Binds a list of HostelListModel entries to hostel cards in a RecyclerView, each card showing
 * name, a Glide-loaded image, price, rating and a comment line. Each created row and each bind is
 * also passed to a RecyclerViewAnimator built around the RecyclerView given to the constructor.
 * getItemViewType returns the position, so every position has its own view type and a holder is
 * only ever reused for the row it was first created for.
 */
package com.elronix.aaohostels.Hostels.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elronix.aaohostels.Hostels.Models.HostelListModel;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.RecylerviewTouchItem.RecyclerViewAnimator;
import com.elronix.aaohostels.SquareImage.RactangleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class HostelListAdapter extends RecyclerView.Adapter<HostelListAdapter.ViewHolder>{

    ArrayList<HostelListModel> list;
    Context context;
    private RecyclerViewAnimator mAnimator;
    RecyclerView recyclerView;
    public HostelListAdapter(Context context, ArrayList<HostelListModel> list, RecyclerView recyclerView) {
        this.list = list;
        this.context = context;
        this.recyclerView = recyclerView;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_hostel_list, parent, false);
        // A new animator is built for every created row and kept in the field, so later binds use
        // whichever animator was created most recently.
        mAnimator = new RecyclerViewAnimator(recyclerView);
        mAnimator.onCreateViewHolder(view);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.name.setText(list.get(position).getHostelName());
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.image);
        Glide.with(context).load(list.get(position).getHostelImage()).into(target);


        // A rating of 0 counts as no rating: the number is hidden and the no-rating label shown.
        // Both branches set both visibilities because the same holder can be bound again.
        if(list.get(position).getRating()!=0)
        {
            holder.ratingTxt.setVisibility(View.VISIBLE);
            holder.noRatingTxt.setVisibility(View.GONE);
            holder.ratingTxt.setText(String.valueOf(list.get(position).getRating()));
        }
        else
        {
            holder.ratingTxt.setVisibility(View.GONE);
            holder.noRatingTxt.setVisibility(View.VISIBLE);
        }
        // The amount is shown with a currency sign in front, so an amount of 450 appears as that
        // sign followed by 450.
        holder.amountTxt.setText("\u20B9"+ String.valueOf(list.get(position).getAmount()));

        // A comment value of 0 hides the line; otherwise it reads the fixed prefix plus the
        // number, e.g. "FABULOUS . 12".
        if(list.get(position).getComment()!=0)
        {
            holder.commentTxt.setVisibility(View.VISIBLE);
            String html = "FABULOUS . " + String.valueOf(list.get(position).getComment());
            holder.commentTxt.setText(html);
        }
        else
        {
            holder.commentTxt.setVisibility(View.GONE);
        }

        mAnimator.onBindViewHolder(holder.itemView,position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RactangleImageView image;
        TextView name,amountTxt,ratingTxt,noRatingTxt,commentTxt;

        public ViewHolder(View itemView) {

            super(itemView);


            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.hotel_name);
            amountTxt = itemView.findViewById(R.id.amount);
            ratingTxt = itemView.findViewById(R.id.rating_txt);
            noRatingTxt = itemView.findViewById(R.id.no_rating_txt);
            commentTxt = itemView.findViewById(R.id.comment);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView creates a
        // separate holder per position instead of recycling holders between rows.
        return position;
    }
}
