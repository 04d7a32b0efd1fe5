package com.veltanex.leyou_odp.feas.adapter;

public class OrderListAdapter {
}
