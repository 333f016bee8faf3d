package net.zenvotro.component.protocol.datamodle;

/**
 * What protocol 447 uploads: the zipped image file and its topic, place and description. Only
 * the file is filled in today (HttpDownloader.zipUploadFile); the other fields go out empty.
 */
public class UploadImageZipDes {

    /**
     * Only uploadFile has a setter. The other fields are null in every instance. Note that the
     * spelling "lattitude" is the name callers use.
     */
    private String topicid;
    private String lattitude;
    private String longitude;
    private String place;
    private String description;
    private String sapcode;
    private String uploadFile;

    public String getTopicid() {
        return topicid;
    }

    public String getLattitude() {
        return lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlace() {
        return place;
    }

    public String getDescription() {
        return description;
    }

    public String getSapcode() {
        return sapcode;
    }

    /**
     * The absolute path of the zip to post.
     */
    public String getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }
}
