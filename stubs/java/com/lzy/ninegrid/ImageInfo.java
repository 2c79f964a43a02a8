// Stand-in for NineGridView 0.2.1 (com.lzy.widget:ninegridview), which Maven Central does not serve.
package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * Unlike the library's, it keeps no thumbnail position or size.
 */
public class ImageInfo implements Serializable {

    public String thumbnailUrl;
    public String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
