/*
 * Mutable holder that pairs an image resource id with a text, given either as a string resource id
 * or as a literal string. The fields are public and are also exposed through plain getters and
 * setters.
 */
package dlux.com.evos.util;

/**
 *
 * {@link ImageAndTextResourcesPair} is a data structure that stores some resources.
 */
public class ImageAndTextResourcesPair {
    public int imageID;
    public int textID;
    public String text;
    public int getImageID() {
        return imageID;
    }
    public String getText() {
        return text;
    }
    public int getTextID() {
        return textID;
    }
    public void setImageID(int imageID) {
        this.imageID = imageID;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setTextID(int textID) {
        this.textID = textID;
    }

}
