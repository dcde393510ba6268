/*
 * Plain data holder for one user's profile: every scalar, including birthday, weight, height and
 * ids, is a String, alongside a list of friend strings and a nested newsletter pair. There are
 * getters only and no setters, so each field stays null unless it is filled by field-level
 * reflection, such as a JSON deserializer.
 */
package com.quadatec.smartme.entity;

import java.util.List;

/**
 * The signed-in user as the backend returns it; also kept in SharedPreferencesUtil for offline mode.
 */
public class UserEntity {

    private String user_id;
    private String login;
    private String firstname;
    private String lastname;
    private String email;
    private String image;
    /**
     * Numbers and dates are kept as text. Nothing here parses or checks them, so callers must
     * convert them and handle null or malformed values.
     */
    private String bday;
    private String weight;
    private String height;
    private String mobile;
    private String country_id;
    private String gender_handle;
    private List<String> user_friends;
    private NewslettersBean newsletters;

    public UserEntity() {
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLogin() {
        return login;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getBday() {
        return bday;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getGender_handle() {
        return gender_handle;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entity. It is null
     * when no list was filled in.
     */
    public List<String> getUser_friends() {
        return user_friends;
    }

    public NewslettersBean getNewsletters() {
        return newsletters;
    }

    public static class NewslettersBean {

        /**
         * "t" means subscribed.
         */
        private String newsletter_global;
        /**
         * Same String form as the global flag, with no conversion done here.
         */
        private String newsletter_regional;

        public String getNewsletter_global() {
            return newsletter_global;
        }

        public String getNewsletter_regional() {
            return newsletter_regional;
        }
    }
}
