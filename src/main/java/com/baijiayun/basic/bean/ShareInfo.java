package com.baijiayun.basic.bean;

/**
 * What a share shows: its title, text, picture and the address it opens (api/app/share).
 */
public class ShareInfo {
    private String title;
    private String content;
    private String img;
    private String address;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
