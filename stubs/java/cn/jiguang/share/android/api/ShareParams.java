// Stand-in for the Jiguang JShare SDK (cn.jiguang.sdk:jshare), which Maven Central does not serve.
package cn.jiguang.share.android.api;

public class ShareParams {

    private int shareType;
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * share in this stub never reads the image URL, which the real SDK uses as the shared image.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
