package com.veltanex.leyou_odp.feas.activity.spinner;

public class SpinerPopWindow {
}
