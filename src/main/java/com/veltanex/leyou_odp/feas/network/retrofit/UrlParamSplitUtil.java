/*
 * Parses the query part of a URL into a key-to-value map: TruncateUrlPage cuts out the text after
 * the last question mark, and urlSplit splits it on & and then on =.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import java.util.HashMap;
import java.util.Map;

public class UrlParamSplitUtil {


    /**
     * Returns an empty map when there is no query. For a=1&b&=3 it yields a=1, b empty and an
     * empty key mapped to 3; a=b=c keeps only a=b, and a repeated key keeps its last value.
     */
    public static Map<String,String> urlSplit(String url){


        Map<String,String> param=new HashMap<String,String>();

        String paramsUrl = TruncateUrlPage(url);
        if (paramsUrl==null) {
            return param;
        }

        //按照“&”进行分割，拿到 key 与 value
        String[] paramsDataArray = paramsUrl.split("[&]");
        for (String paramsData : paramsDataArray) {

            //再按照“=” 进行分割
            String[] params = paramsData.split("[=]");
            //判断长度是否大于1，因为可能存在没有 value 的 key
            if (params.length > 1) {
                param.put(params[0], params[1]);
            } else {
                if (!"".equals(params[0])) {
                    param.put(params[0], "");
                }
            }
        }
        return param;
    }





    //取最后一个“?”之后的参数部分
    private static String TruncateUrlPage(String strUrl){

        // Stays null when the trimmed URL has no question mark or is at most one character long;
        // with several, x?a=1?b=2 gives b=2 because the loop keeps only the last piece.
        String strAllParam=null;
        //过滤除去空格
        strUrl=strUrl.trim();
        String[] arrSplit=null;

        arrSplit=strUrl.split("[?]");
        if (strUrl.length() > 1) {
            if (arrSplit.length > 1) {
                for (int i = 1; i < arrSplit.length; i++) {
                    strAllParam = arrSplit[i];
                }
            }
        }
        return strAllParam;
    }
}
