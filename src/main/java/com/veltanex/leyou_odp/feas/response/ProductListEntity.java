package com.veltanex.leyou_odp.feas.response;

public class ProductListEntity {
}
