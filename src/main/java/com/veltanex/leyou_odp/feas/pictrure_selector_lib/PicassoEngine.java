package com.veltanex.leyou_odp.feas.pictrure_selector_lib;

public class PicassoEngine {
}
