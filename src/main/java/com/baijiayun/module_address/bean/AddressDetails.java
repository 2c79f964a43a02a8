/*
 * Empty class with no fields or methods.
 */
package com.baijiayun.module_address.bean;

public class AddressDetails {
}
