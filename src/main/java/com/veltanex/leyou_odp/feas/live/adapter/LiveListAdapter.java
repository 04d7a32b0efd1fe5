package com.veltanex.leyou_odp.feas.live.adapter;

public class LiveListAdapter {
}
