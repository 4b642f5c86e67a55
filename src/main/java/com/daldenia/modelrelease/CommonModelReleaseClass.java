/*
 * Holds one model-release record: the contact data inherited from ContactsClass, a done flag for
 * each workflow step, and the shoot details (date, location, free text, and still or video
 * medium). Every field starts as "" or false, so getters return those until a setter runs. Setters
 * store the value exactly as given, with no checks.
 */
package com.daldenia.modelrelease;

public class CommonModelReleaseClass extends ContactsClass {
    /**
     * Step progress flags. Nothing in this class links them, so setting one never changes another.
     */
    private boolean shootInformationDone = false;
    private boolean modelsInformationDone = false;
    private boolean takePhotoDone = false;
    private boolean takePhoto2Done = false;
    private boolean modelsSignatureDone = false;
    private boolean parentsSignatureDone = false;
    private boolean witnessSignatureDone = false;
    private boolean propertyOwnerSignatureDone = false;
    private boolean createPdfDone = false;

    private String dateOfShoot = "";
    private String shootLocation = "";
    private String shootInformation = "";
    /**
     * Two separate flags, so a shoot can be marked still, video, both or neither.
     */
    private boolean mediumStill = false;
    private boolean mediumVideo = false;

    public CommonModelReleaseClass() {
        super();
    }

    public void setShootInformationDone(boolean shootInformationDone) {
        this.shootInformationDone = shootInformationDone;
    }

    public void setModelsInformationDone(boolean modelsInformationDone) {
        this.modelsInformationDone = modelsInformationDone;
    }

    public void setTakePhotoDone(boolean takePhotoDone) {
        this.takePhotoDone = takePhotoDone;
    }

    public void setTakePhoto2Done(boolean takePhoto2Done) {
        this.takePhoto2Done = takePhoto2Done;
    }

    public void setModelsSignatureDone(boolean modelsSignatureDone) {
        this.modelsSignatureDone = modelsSignatureDone;
    }

    public void setParentsSignatureDone(boolean parentsSignatureDone) {
        this.parentsSignatureDone = parentsSignatureDone;
    }

    public void setWitnessSignatureDone(boolean witnessSignatureDone) {
        this.witnessSignatureDone = witnessSignatureDone;
    }

    public void setPropertyOwnerSignatureDone(boolean propertyOwnerSignatureDone) {
        this.propertyOwnerSignatureDone = propertyOwnerSignatureDone;
    }

    public void setCreatePdfDone(boolean createPdfDone) {
        this.createPdfDone = createPdfDone;
    }

    public void setDateOfShoot(String dateOfShoot) {
        this.dateOfShoot = dateOfShoot;
    }

    public void setShootLocation(String shootLocation) {
        this.shootLocation = shootLocation;
    }

    public void setShootInformation(String shootInformation) {
        this.shootInformation = shootInformation;
    }

    public void setMediumStill(boolean mediumStill) {
        this.mediumStill = mediumStill;
    }

    public void setMediumVideo(boolean mediumVideo) {
        this.mediumVideo = mediumVideo;
    }

    public boolean getShootInformationDone() {
        return shootInformationDone;
    }

    /**
     * Getter names differ from the field names. This one reads modelsInformationDone, and
     * getTakePictureDone and getTakePicture2Done read takePhotoDone and takePhoto2Done.
     */
    public boolean getModelInformationDone() {
        return modelsInformationDone;
    }

    public boolean getTakePictureDone() {
        return takePhotoDone;
    }

    public boolean getTakePicture2Done() {
        return takePhoto2Done;
    }

    public boolean getModelSignatureDone() {
        return modelsSignatureDone;
    }

    public boolean getParentSignatureDone() {
        return parentsSignatureDone;
    }

    public boolean getWitnessSignatureDone() {
        return witnessSignatureDone;
    }

    public boolean getPropertyOwnerSignatureDone() {
        return propertyOwnerSignatureDone;
    }

    public boolean getCreatePdfDone() {
        return createPdfDone;
    }

    public String getDateOfShoot() {
        return dateOfShoot;
    }

    public String getShootLocation() {
        return shootLocation;
    }

    public String getShootInformation() {
        return shootInformation;
    }

    public boolean getMediumStill() {
        return mediumStill;
    }

    public boolean getMediumVideo() {
        return mediumVideo;
    }

    /**
     * Resets only the shoot details and shootInformationDone. The other done flags and the
     * inherited contact data are kept as they are.
     */
    public void clearShootInformationValues() {
        dateOfShoot = "";
        shootLocation = "";
        shootInformation = "";
        mediumStill = false;
        mediumVideo = false;
        shootInformationDone = false;
    }
}
