/*
 * Stand-in for the CCB bank SDK (com.ccb; a bank's private SDK, not served), used by the bank web SDK part
 * com.ralmetra.contact.VerifyAction. The bank's answer to a face comparison: result
 * indicator, similarity, encrypted result, and the answer code (consult) and text (content).
 */
package com.ccb.framework.signcontract.model;

public class SignContractSJPX03Model {
    private final String cmpRsltInd;
    private final String smlrDgrCmnt;
    private final String encRsltInfo;
    private final String consult;
    private final String content;

    public SignContractSJPX03Model(String cmpRsltInd, String smlrDgrCmnt, String encRsltInfo, String consult, String content) {
        this.cmpRsltInd = cmpRsltInd;
        this.smlrDgrCmnt = smlrDgrCmnt;
        this.encRsltInfo = encRsltInfo;
        this.consult = consult;
        this.content = content;
    }

    public String getCmp_Rslt_Ind() {
        return cmpRsltInd;
    }

    public String getSmlr_Dgr_Cmnt() {
        return smlrDgrCmnt;
    }

    public String getEnc_Rslt_Info() {
        return encRsltInfo;
    }

    public String getConsult() {
        return consult;
    }

    public String getContent() {
        return content;
    }
}
