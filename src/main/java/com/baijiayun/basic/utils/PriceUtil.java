package com.baijiayun.basic.utils;

import java.text.DecimalFormat;

/** Prices come from the server in fen (1/100 yuan). */
public class PriceUtil {

    /** Yuan with two decimals: 1990 gives "19.90". */
    public static String getCommonPrice(int price) {
        return new DecimalFormat("0.00").format(price / 100.0);
    }

    /** The same for a price sent as text ("1990"). */
    public static String getCommonPrice(String price) {
        return getCommonPrice(Integer.parseInt(price));
    }

    /** Yuan without trailing zeros: 1990 gives "19.9", 2000 gives "20". */
    public static String getYuanPrice(int price) {
        return new DecimalFormat("0.##").format(price / 100.0);
    }
}
