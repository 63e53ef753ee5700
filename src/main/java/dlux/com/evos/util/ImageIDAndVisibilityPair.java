/*
 * Mutable holder for an image resource id and an int visibility value. The fields are public and
 * are also exposed through plain getters and setters.
 */
package dlux.com.evos.util;

/**
 *
 * {@link ImageIDAndVisibilityPair} is a data structure that stores some resources.
 */
public class ImageIDAndVisibilityPair {
    public int imageResourceID;
    public int visibility;
    public int getImageResourceID() {
        return imageResourceID;
    }
    public int getVisibility() {
        return visibility;
    }
    public void setImageResourceID(int imageResourceID) {
        this.imageResourceID = imageResourceID;
    }
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
