/*
 * Read-only contact record with name, title, email, phone, description and image strings. There
 * are no setters, so every getter returns null unless the fields were filled by reflection, and
 * callers that display these values must allow for that.
 */
package com.dalvetra.pojo;

public class ContactsInSections {

    private String firstName;
    private String lastName;
    private String title;
    private String email;
    private String phone;
    private String description;
    private String image;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
