/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), which no registry serves:
 * which codes the scanner reads: ALL, or CUSTOM (the formats and hints given with setType).
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /**
     * Only two values here; BGAQRCode's enum also offers narrower sets, such as ONE_DIMENSION,
     * TWO_DIMENSION and ONLY_QR_CODE.
     */
    ALL, CUSTOM
}
