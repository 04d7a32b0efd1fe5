/*
 * Maps each animation constant to its asset file name, held in a public, reassignable value field.
 */
package com.veltanex.leyou_odp.feas.enumm;

public enum LottieAnimation {
    HOME_PAGE("anim_shouye.json"), REVIEVE_ORDERS("anim_shoudan.json"), SHOPCART("anim_shopcart.json"), MINE_PAGE("anim_wode.json");

    public String value;

    LottieAnimation(String value){
        this.value = value;
    }
}
