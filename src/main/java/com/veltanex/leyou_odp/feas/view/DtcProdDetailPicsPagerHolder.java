package com.veltanex.leyou_odp.feas.view;

/** a banner page showing the picture at an address: a {@link NetViewHolder}. */
public class DtcProdDetailPicsPagerHolder extends NetViewHolder {
}
