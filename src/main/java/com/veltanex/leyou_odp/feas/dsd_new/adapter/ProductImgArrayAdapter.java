package com.veltanex.leyou_odp.feas.dsd_new.adapter;

public class ProductImgArrayAdapter {
}
