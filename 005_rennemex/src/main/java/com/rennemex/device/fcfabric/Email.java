package com.rennemex.device.fcfabric;

/**
 * An e-mail address of the call home setup and profiles. An empty address means none is set.
 */
public class Email {

    private String emailAddress;

    /**
     * @throws IllegalArgumentException if the address is not valid
     */
    public Email(String emailAddress) {
        if (!isEmailAddressValid(emailAddress))
            throw new IllegalArgumentException(emailAddress);
        this.emailAddress = emailAddress == null ? "" : emailAddress;
    }

    /**
     * Valid when empty (or null, as an archive's empty element reads), or of the form name@domain
     * with no white space.
     */
    public static boolean isEmailAddressValid(String address) {
        if (address == null || address.length() == 0)
            return true;
        int at = address.indexOf('@');
        return at > 0 && at == address.lastIndexOf('@') && at < address.length() - 1
                && !address.matches(".*\\s.*");
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean equals(Object o) {
        return o instanceof Email && ((Email) o).emailAddress.equals(emailAddress);
    }

    public int hashCode() {
        return emailAddress.hashCode();
    }

    public String toString() {
        return emailAddress;
    }
}
