package test.circle.bean;

/**
 * One picture of a circle item.
 */
public class PhotoInfo {
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
