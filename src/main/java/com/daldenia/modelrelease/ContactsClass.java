/*
 * Holds one person's contact details as plain string and int fields, set by setters and read back
 * by getters with no checks or conversion. Every field starts at the same value that clear() sets
 * back, so a cleared record reads the same as a new one. A setter stores whatever reference it is
 * given. Passing null makes the getter return null, and Java string concatenation then shows it as
 * the text "null".
 */
package com.daldenia.modelrelease;

/**
 * A person's contact record: the model, a photo release client or a property owner. Strings start
 * "" and ints 0; the type fields hold spinner positions.
 */
public class ContactsClass {
    /**
     * No field is final and no setter validates, so any holder of the object may overwrite a value
     * at any time. dob and shootDate are kept as free text, not parsed dates.
     */
    private String realName = "";
    private String stageName = "";
    private String poBox = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String postalCode = "";
    private String country = "";
    private String phoneNumber = "";
    private String email = "";
    private String dob = "";
    /**
     * The value 0, here and in clear(), selects the first position. An untouched record therefore
     * reads as the first choice, not as unset.
     */
    private int phoneType = 0;
    private int emailType = 0;
    private int ethnicityType = 0;
    private String gender = "";
    private String description = "";
    private String shootDate = "";

    public ContactsClass() {
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Spelled setPhonetype with a lower-case t, unlike its getter getPhoneType, so callers must
     * use this exact name.
     */
    public void setPhonetype(int phoneType) {
        this.phoneType = phoneType;
    }

    public void setEmailType(int emailType) {
        this.emailType = emailType;
    }

    public void setEthnicityType(int ethnicityType) {
        this.ethnicityType = ethnicityType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShootDate(String shootDate) {
        this.shootDate = shootDate;
    }

    public String getRealName() {
        return realName;
    }

    public String getStageName() {
        return stageName;
    }

    public String getPoBox() {
        return poBox;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public int getEmailType() {
        return emailType;
    }

    public int getEthnicityType() {
        return ethnicityType;
    }

    public String getGender() {
        return gender;
    }

    public String getDescription() {
        return description;
    }

    public String getShootDate() {
        return shootDate;
    }

    /**
     * Empties the contact fields. The step flags of CommonModelReleaseClass are left as they are.
     */
    public void clear() {
        // Resets to the same values as the field initializers. When a field is added, keep both
        // lists in step, or clear() will leave the new field holding old data.
        realName = "";
        stageName = "";
        poBox = "";
        address = "";
        city = "";
        state = "";
        postalCode = "";
        country = "";
        phoneNumber = "";
        email = "";
        dob = "";
        phoneType = 0;
        emailType = 0;
        ethnicityType = 0;
        gender = "";
        description = "";
        shootDate = "";
    }
}
