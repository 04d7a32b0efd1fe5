/*
 * Response whose data holds contract-service settings: a canContract flag string, a code, and
 * base, detail, list, submit and upload URLs, which in the sample all start with zktBaseUrl.
 */
package com.veltanex.leyou_odp.feas.response;

public class ZktInfoEntity extends BaseEntity {
    /**
     * canContract : 0
     * zktDetailUrl : http://zkt.example/zkt/b_contract_detailKB.html
     * zzpzcode : 1078
     * zktBaseUrl : http://zkt.example
     * zktSubmitUrl : http://zkt.example/zkt/veltanex/addContract.zkt
     * zktListUrl : http://zkt.example/zkt/b_contract_listKB.html
     * zktUploadUrl:http://zkt.example/zkt/file/upload.zkt
     */

    public ZktInfo data;

    public class ZktInfo {
        public String canContract;
        public String zktDetailUrl;
        public String zzpzcode;
        public String zktBaseUrl;
        public String zktSubmitUrl;
        public String zktListUrl;
        public String zktUploadUrl;
    }
}
