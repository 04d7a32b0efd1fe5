package com.veltanex.leyou_odp.feas.view.flowlayout;

public class FlowTagLayout {
}
