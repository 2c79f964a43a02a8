/*
 * Holds the wallet balance as a double, which the wallet screen formats into text.
 */
package com.baijiayun.module_wallet.bean;

public class WalletBean {

    private double gold_coin;

    public double getGold_coin() {
        return gold_coin;
    }

    public void setGold_coin(double gold_coin) {
        this.gold_coin = gold_coin;
    }
}
