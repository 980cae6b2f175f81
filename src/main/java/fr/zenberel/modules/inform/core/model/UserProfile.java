/*
 * The reporter's contact details, set only through the four-argument constructor; the empty
 * constructor leaves all four null, and since there are no setters a change means building a new
 * profile.
 */
package fr.zenberel.modules.inform.core.model;

/**
 * Who reports: kept between reports, and the email that finds them again.
 */
public class UserProfile {

    private String firstName;
    private String lastName;
    private String email;
    private String phone;

    public UserProfile() {
    }

    public UserProfile(String firstName, String lastName, String email, String phone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
