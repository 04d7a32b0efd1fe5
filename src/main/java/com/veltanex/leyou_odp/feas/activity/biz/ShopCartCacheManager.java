/*
 * Keeps a shopping cart as one JSON array of product entries stored under a single preference
 * field, so the cart outlives the screen that built it. Each mutating method re-reads the whole
 * list through getGoodListFromCache, changes it in memory and writes the full list back, and
 * nothing is held between calls. The preference string is therefore the only shared state. Entries
 * are matched by id; each carries a count in num and a selection flag in isShelfChoose. The isCola
 * flag splits the cart into a cola part and a non-cola part, and each part can be read or cleared
 * on its own.
 */
package com.veltanex.leyou_odp.feas.activity.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.network.retrofit.requst.CdpOrderSettleGoodReqEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.vellarex.rn.printet.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车数据缓存manager
 */

public class ShopCartCacheManager {

    /**
     * Context captured on the first getInstance call and used for every preference read and write
     * afterwards.
     */
    private static Context mContext;
    private static ShopCartCacheManager manager;

    /**
     * Creates the single instance on first use; a context passed on any later call is ignored,
     * because only the first call stores one.
     */
    public static ShopCartCacheManager getInstance(Context context){
        if(manager == null){
            mContext = context;
            manager = new ShopCartCacheManager();
        }

        return manager;
    }

    /**
     * 添加商品
     */
    public void addGood(CDPProductListRespEntity.DataBean product){

        // A new id is stored with num forced to 1, replacing whatever num the passed product had,
        // while an id already in the cart only has its stored num raised by one. Example: the cart
        // holds id A with num 2, so adding A saves num 3, and adding B appends B with num 1.
        List<CDPProductListRespEntity.DataBean> goodList = getGoodListFromCache();
        if(goodList == null || goodList.size() == 0){
            goodList = new ArrayList<>();
            product.num = 1;
            goodList.add(product);
        }else{

            boolean containFlag = false;
            for(int i=0;i<goodList.size();i++){
                if(TextUtils.equals(goodList.get(i).id,product.id)){
                    containFlag = true;
                    goodList.get(i).num ++;
                    break;
                }
            }

            if(!containFlag){
                product.num = 1;
                goodList.add(product);
            }
        }

        // The whole list is serialized and replaces the stored string, so the full cart is
        // rewritten on every add.
        String goodListStr = JsonUtil.toJson(goodList);
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,goodListStr);
    }

    /**
     * 编辑单个商品的数量
     */
    public void editGoodCount(CDPProductListRespEntity.DataBean product, int number){

        // On an empty cart the product is stored as given, with its own num, and number is not
        // applied. On a non-empty cart only an existing entry is updated, so an id that is not
        // found leaves the list unchanged. number is written as passed, with no range check.
        List<CDPProductListRespEntity.DataBean> goodList = getGoodListFromCache();
        if(goodList == null || goodList.size() == 0){
            goodList = new ArrayList<>();
            goodList.add(product);
        }else{
            for(int i=0;i<goodList.size();i++){
                if(TextUtils.equals(goodList.get(i).id,product.id)){
                    goodList.get(i).num = number;
                    break;
                }
            }
        }

        String goodListStr = JsonUtil.toJson(goodList);
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,goodListStr);
    }

    /**
     * 删除单个商品
     */
    public void deleteGood(CDPProductListRespEntity.DataBean product){

        List<CDPProductListRespEntity.DataBean> goodList = getGoodListFromCache();
        if(goodList == null || goodList.size() == 0){
            // An empty cart shows a toast instead of changing anything, yet the list read above is
            // still written back below.
            ToastUtil.showToast(mContext,"数据冲突");
        }else{
            // Whether to drop or decrement is decided from the num of the passed product, not the
            // stored entry. A passed num of 3 lowers the stored count by one; a passed num of 1 or
            // less removes the stored entry whatever its count.
            boolean deleteCompletely = false;
            if(product.num > 1){
                deleteCompletely = false;
            }else{
                deleteCompletely = true;
            }

            for(int i=0;i<goodList.size();i++){
                if(TextUtils.equals(goodList.get(i).id,product.id)){
                    if(deleteCompletely){
                        goodList.remove(i);
                        break;
                    }else{
                        goodList.get(i).num --;
                        break;
                    }
                }
            }
        }

        String goodListStr = JsonUtil.toJson(goodList);
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,goodListStr);
    }

    /**
     * 删除单个商品的全部数量
     */
    public void deleteGoodAll(CDPProductListRespEntity.DataBean product){
        // Removes only the first entry with the product's id, whatever its count.
        List<CDPProductListRespEntity.DataBean> goodList = getGoodListFromCache();
        for (int i=0;i<goodList.size();i++){
            if(TextUtils.equals(goodList.get(i).id,product.id)){
                goodList.remove(i);
                break;
            }
        }

        String goodListStr = JsonUtil.toJson(goodList);
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,goodListStr);
    }

    /**
     * 清空购物车
     */
    public void clearAllGoods(){
        // Clears the whole cart, cola and non-cola entries alike, by storing an empty string.
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,"");
    }

    /**
     * 获取商品list数据
     */
    public List<CDPProductListRespEntity.DataBean> getGoodListFromCache(){
        // The mutating methods edit this parsed list and then write it back; changes made to it
        // are not stored until that write.
        String goodListStr = PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,"");
        List<CDPProductListRespEntity.DataBean> goodList = JsonUtil.GsonToList(goodListStr,CDPProductListRespEntity.DataBean.class);
        return goodList;
    }

    /**
     * 获取缓存中的可乐商品
     */
    public List<CDPProductListRespEntity.DataBean> getColaGoodListFromCache(){
        // Only entries whose isCola is exactly the string "1" count as cola. A null or any other
        // value falls into the non-cola list, so this getter and getPlatGoodListFromCache split
        // the cart without overlap.
        String goodListStr = PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,"");
        List<CDPProductListRespEntity.DataBean> goodList = JsonUtil.GsonToList(goodListStr,CDPProductListRespEntity.DataBean.class);
        List<CDPProductListRespEntity.DataBean> result = new ArrayList<>();
        if(goodList ==null ||goodList.size() == 0){
            return result;
        }
        for(int i=0;i<goodList.size();i++){
            if(TextUtils.equals("1",goodList.get(i).isCola)){
                result.add(goodList.get(i));
            }
        }
        return result;
    }
    /**
     * 移除缓存中的可乐商品
     */
    public void removeColaGoodListFromCache(){
        String goodListStr = PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,"");
        List<CDPProductListRespEntity.DataBean> goodList = JsonUtil.GsonToList(goodListStr,CDPProductListRespEntity.DataBean.class);
        if(goodList !=null &&goodList.size() != 0){
            // Stepping i back after a removal re-checks the slot the next entry shifted into.
            // Example: with [cola, cola, other], both cola entries go and the loop ends with
            // [other].
            for(int i=0;i<goodList.size();i++){
                if(TextUtils.equals("1",goodList.get(i).isCola)){
                    goodList.remove(i);
                    i--;
                }
            }
        }
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE, new Gson().toJson(goodList));
    }
    /**
     * 获取缓存中的非可乐商品
     */
    public List<CDPProductListRespEntity.DataBean> getPlatGoodListFromCache(){
        String goodListStr = PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,"");
        List<CDPProductListRespEntity.DataBean> goodList = JsonUtil.GsonToList(goodListStr,CDPProductListRespEntity.DataBean.class);
        List<CDPProductListRespEntity.DataBean> result = new ArrayList<>();
        if(goodList == null||goodList.size()==0){
            return result;
        }
        for(int i=0;i<goodList.size();i++){
            if(!TextUtils.equals("1",goodList.get(i).isCola)){
                result.add(goodList.get(i));
            }
        }
        return result;
    }

    /**
     * 移除缓存中的非可乐商品
     */
    public void removePlatGoodListFromCache(){
        String goodListStr = PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE,"");
        List<CDPProductListRespEntity.DataBean> goodList = JsonUtil.GsonToList(goodListStr,CDPProductListRespEntity.DataBean.class);
        if(goodList != null&&goodList.size()!=0){
            for(int i=0;i<goodList.size();i++){
                // Mirror of the cola removal: after the loop, only entries whose isCola is "1"
                // remain.
                if(!TextUtils.equals("1",goodList.get(i).isCola)){
                    goodList.remove(i);
                    i--;
                }
            }
        }
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE, new Gson().toJson(goodList));
    }
    /**
     * 获取某个商品已添加的购物车数量 （如果有的话）
     */
    public int getGoodCount(String goodId){
        // Returns the num of the first entry with goodId, and 0 both for an empty cart and for an
        // id not in the cart.
        List<CDPProductListRespEntity.DataBean> goodList = getGoodListFromCache();
        if(goodList == null || goodList.size() == 0){
            return 0;
        }else{
            for(int i=0;i<goodList.size();i++){
                if(TextUtils.equals(goodList.get(i).id,goodId)){
                    return goodList.get(i).num;
                }
            }

            return 0;
        }
    }

    /**
     * 订单创建后删除本地购物车数据
     */
    public void deleteGoodsListAfterOrderCreated(List<CdpOrderSettleGoodReqEntity> goodList){

        // Every local entry whose id matches any ordered item is dropped, including repeated ids,
        // regardless of the local or ordered quantity.
        List<CDPProductListRespEntity.DataBean> localGoodList = getGoodListFromCache();

        for(int i=0;i<goodList.size();i++){
            // size is read again for each ordered item and lowered on each removal, and j is
            // stepped back so the entry that shifted into slot j is checked too.
            int size = localGoodList.size();
            for (int j=0;j<size;j++){
                if(TextUtils.equals(goodList.get(i).id, localGoodList.get(j).id)){
                    localGoodList.remove(j);
                    size--;
                    j--;
                }
            }
        }

        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE, new Gson().toJson(localGoodList));
    }

    /**
     * 设置单个商品的选中状态
     */
    public void setOneGoodChosenStatus(String goodId,boolean isShelfChoose){
        // Sets the flag on every entry with this id, not only the first, then writes the list
        // back.
        List<CDPProductListRespEntity.DataBean> localGoodList = getGoodListFromCache();
        for(int i=0;i<localGoodList.size();i++){
            if(TextUtils.equals(goodId,localGoodList.get(i).id)){
                localGoodList.get(i).isShelfChoose = isShelfChoose;
            }
        }
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE, new Gson().toJson(localGoodList));
    }

    /**
     * 重置商品的选中状态为全部选中
     */
    public void formatGoodListChosenStatus(){
        // A non-empty cart gets every entry marked chosen. An empty or missing list is replaced by
        // an empty string, the same stored state that clearAllGoods produces.
        List<CDPProductListRespEntity.DataBean> localGoodList = getGoodListFromCache();
        if(localGoodList != null && localGoodList.size() > 0){
            for(int i=0;i<localGoodList.size();i++){
                localGoodList.get(i).isShelfChoose = true;
            }
            PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE, new Gson().toJson(localGoodList));
        }else{ //清空缓存数据
            PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE, "");
        }
    }

    /**
     * 删除所有选中商品
     */
    public void deleteChosenGoods(){
        // Removes each entry whose isShelfChoose is true, using the same size-and-index step-back
        // as the order cleanup so that consecutive chosen entries are all caught. Example: flags
        // [true, true, false] leave one entry.
        List<CDPProductListRespEntity.DataBean> localGoodList = getGoodListFromCache();
        int size = localGoodList.size();
        for(int i=0;i<size;i++){
            if(localGoodList.get(i).isShelfChoose){
                localGoodList.remove(i);
                size--;
                i--;
            }
        }
        PreferenceSettings.setSettingString(mContext,PreferenceSettings.SettingsField.SHOP_CART_CACHE, new Gson().toJson(localGoodList));
    }
}
