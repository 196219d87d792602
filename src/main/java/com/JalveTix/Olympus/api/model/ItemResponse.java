/*
 * Models the reply of getItems: promotion and product lists, the current user, and single first
 * and free present items. Only the nested Item is Parcelable, so single items can be handed
 * between screens while the response and User stay plain objects. No field carries
 * @SerializedName, so for Gson each field name must equal its JSON key exactly, for example
 * first_present. A missing key leaves the matching getter returning null.
 */
package com.JalveTix.Olympus.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ItemResponse {
    private List<Item> promotion;
    private List<Item> products;
    private User user;
    private Item first_present;
    private Item free_present;

    /**
     * The empty constructor gives the deserializer a way to create the instance before it fills
     * the fields.
     */
    public ItemResponse() {
    }

    public List<Item> getPromotion() {
        return promotion;
    }

    public List<Item> getProducts() {
        return products;
    }

    public Item getFirstPresent() {
        return first_present;
    }

    public Item getFreePresent() {
        return free_present;
    }

    public User getUser() {
        return user;
    }

    /**
     * Holds one promotion, product or present entry with its title, two descriptions, integer
     * price and image URL.
     */
    public static class Item implements Parcelable {

        private int id;
        private String title;
        private String small_description;
        private String large_description;
        private int price;
        private String image_url;

        /**
         * Sets every field at once, in the same order the Parcel form uses.
         */
        public Item( int id,
                     String title,
                     String small_description,
                     String large_description,
                     int price,
                     String image_url) {
            this.id = id;
            this.title = title;
            this.small_description = small_description;
            this.large_description = large_description;
            this.price = price;
            this.image_url = image_url;
        }

        /**
         * Leaves id and price at 0 and every string at null until the setters fill them.
         */
        public Item() {
            super();
        }

        /**
         * Reads int, string, string, string, int, string, mirroring writeToParcel. The two orders
         * must change together or the fields come back shifted.
         */
        protected Item(Parcel in) {
            id = in.readInt();
            title = in.readString();
            small_description = in.readString();
            large_description = in.readString();
            price = in.readInt();
            image_url = in.readString();
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public int getId() {
            return id;
        }

        /**
         * The setters let an Item made by the no-arg constructor be filled field by field.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSmall_description(String small_description) {
            this.small_description = small_description;
        }

        public void setLarge_description(String large_description) {
            this.large_description = large_description;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getTitle() {
            return title;
        }

        public String getSmallDescription() {
            return small_description;
        }

        public String getLargeDescription() {
            return large_description;
        }

        public int getPrice() {
            return price;
        }

        public String getImageUrl() {
            return image_url;
        }

        /**
         * Returns 0 because an Item holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(small_description);
            dest.writeString(large_description);
            dest.writeInt(price);
            dest.writeString(image_url);
        }
    }

    /**
     * The user profile from the same reply, with its bonus balance, birth date, phone, name and
     * gender. Unlike Item it is not Parcelable.
     */
    public static class User {
        private int id;
        private int referral_id;
        private int bonus;
        private String date_birth;
        private String phone;
        private String name;
        private String gender;

        /**
         * This six-argument form never sets gender, so getGender returns null for a User built
         * this way.
         */
        public User(int id, int referral_id, int bonus, String date_birth, String phone, String name) {
            this.id = id;
            this.referral_id = referral_id;
            this.bonus = bonus;
            this.date_birth = date_birth;
            this.phone = phone;
            this.name = name;
        }

        public User(int id, int referral_id, int bonus, String date_birth, String phone, String name, String gender) {
            this.id = id;
            this.referral_id = referral_id;
            this.bonus = bonus;
            this.date_birth = date_birth;
            this.phone = phone;
            this.name = name;
            this.gender = gender;
        }

        public String getGender() {
            return gender;
        }

        public int getId() {
            return id;
        }

        public int getReferralId() {
            return referral_id;
        }

        /**
         * Exposes the bonus field under the name points.
         */
        public int getPoints() {
            return bonus;
        }

        public String getDateBirth() {
            return date_birth;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }
    }
}
