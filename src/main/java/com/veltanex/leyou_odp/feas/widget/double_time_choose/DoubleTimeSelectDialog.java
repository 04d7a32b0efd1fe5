package com.veltanex.leyou_odp.feas.widget.double_time_choose;

public class DoubleTimeSelectDialog {
}
