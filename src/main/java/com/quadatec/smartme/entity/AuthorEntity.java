/*
 * Holds an author's login and image. It has no setters, so only reflection, such as Gson, fills
 * its fields.
 */
package com.quadatec.smartme.entity;

public class AuthorEntity {

    private String login;
    private String image;

    public AuthorEntity() {
    }

    public String getLogin() {
        return login;
    }

    public String getImage() {
        return image;
    }
}
