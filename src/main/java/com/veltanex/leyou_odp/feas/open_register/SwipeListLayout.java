package com.veltanex.leyou_odp.feas.open_register;

public class SwipeListLayout {
}
