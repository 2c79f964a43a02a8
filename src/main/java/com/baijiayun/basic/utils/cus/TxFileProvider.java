/*
 * Empty subclass of the support library FileProvider; all behaviour is inherited unchanged.
 */
package com.baijiayun.basic.utils.cus;

import android.support.v4.content.FileProvider;

public class TxFileProvider extends FileProvider{

}
