/*
 * Holds one hostel's display data. The constructor sets every field once, and getters read them
 * back; getHostelName and getHostelId return name and id.
 */
package com.elronix.aaohostels.Models;

public class TopHostelModel {
    /**
     * These fields are package-private, so other classes in Models can read and write them
     * directly.
     */
    String name,image;
    int id,amount,comment;
    double rating;

    /**
     * In the parameter order, rating comes before comment, while the field declarations list
     * comment first. Callers must pass the arguments in parameter order.
     */
    public TopHostelModel(int id,String name,String image,int amount,double rating,int comment) {
        this.id=id;
        this.name=name;
        this.image=image;
        this.amount=amount;
        this.comment=comment;
        this.rating=rating;
    }

    public String getHostelName() {
        return name;
    }
    public int getHostelId() {
        return id;
    }
    public String getHostelImage() {
        return image;
    }
    public int getAmount() {
        return amount;
    }
    public double getRating() {
        return rating;
    }
    public int getComment() {
        return comment;
    }
}
