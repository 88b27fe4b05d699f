/*
 * Holds what one share sends. The constructor fixes the title, picture and image URL, which only
 * have getters. url and content can be replaced later, and srpId and keyword stay null until their
 * setters are called.
 */
package share;

import android.graphics.Bitmap;

/**
 * What a share sends: a title, a link, a picture (as bitmap and as URL) and a text.
 */
public class ShareContent {

    private String title;
    private String url;
    /**
     * The constructor stores this bitmap by reference and does not copy it.
     */
    private Bitmap picture;
    private String content;
    private String imageUrl;
    /**
     * The constructor does not set this field, so it is null until setSrpId runs; the same holds
     * for keyword.
     */
    private String srpId;
    private String keyword;

    public ShareContent(String title, String url, Bitmap picture, String content, String imageUrl) {
        this.title = title;
        this.url = url;
        this.picture = picture;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
