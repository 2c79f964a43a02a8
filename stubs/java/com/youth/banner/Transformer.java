// Stand-in for youth Banner 1.4.10 (com.youth.banner), which Maven Central does not serve.
package com.youth.banner;

import android.support.v4.view.ViewPager.PageTransformer;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {
    public static Class<? extends PageTransformer> DepthPage = DepthPageTransformer.class;
}
