package com.baijiayun.module_order.bean;

public class OrderData {
}
