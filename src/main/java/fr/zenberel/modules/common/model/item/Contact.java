package fr.zenberel.modules.common.model.item;

/**
 * A person or a service to call or write to.
 */
public class Contact extends BaseItem {

    private String telephone;
    private String mobile;
    private String email;

    public String getTelephone() {
        return telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
