/*
 * Holds one change of the coin balance as parsed from the server: a name, the amount as text, an
 * increase flag and the creation time as text. The fields are named after the JSON keys so Gson
 * can fill them directly.
 */
package com.baijiayun.module_wallet.bean;

/**
 * 金币明细 (api/app/webuser/gold_coin_details): one change of the coin balance.
 */
public class WalletHistory {

    private String name;
    /**
     * The amount stays a string; nothing here parses it or does arithmetic on it.
     */
    private String integral_number;
    private int is_increase;
    private String created_at;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegral_number() {
        return integral_number;
    }

    public void setIntegral_number(String integral_number) {
        this.integral_number = integral_number;
    }

    public int getIs_increase() {
        return is_increase;
    }

    public void setIs_increase(int is_increase) {
        this.is_increase = is_increase;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
