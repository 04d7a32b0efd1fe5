/*
 * Four callbacks, one per level choice (all, one, two, vip), each receiving a content string.
 */
package com.veltanex.leyou_odp.feas.manager;

public interface ShopVipLevelListener {

    public void allLevel(String content);

    public void oneLevel(String content);

    public void twoLevel(String content);

    public void vipLevel(String content);
}
