/*
 * One recharge option: its id, coin amount and per-platform prices, all kept as strings. It also
 * carries a client-side selection flag that WalletIconAdapter reads to style the tile.
 */
package com.baijiayun.module_wallet.bean;

public class WalletPrice {

    /**
     * Not one of the server-facing fields; it defaults to false, so every option starts unselected
     * until setSelected is called.
     */
    private boolean isSelected;

    private String id;
    private String gold_coin;
    private String ios_price;
    /**
     * WalletIconAdapter shows only this price; ios_price is stored but not displayed there.
     */
    private String android_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGold_coin() {
        return gold_coin;
    }

    public void setGold_coin(String gold_coin) {
        this.gold_coin = gold_coin;
    }

    public String getIos_price() {
        return ios_price;
    }

    public void setIos_price(String ios_price) {
        this.ios_price = ios_price;
    }

    public String getAndroid_price() {
        return android_price;
    }

    public void setAndroid_price(String android_price) {
        this.android_price = android_price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
