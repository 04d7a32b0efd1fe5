/*
 * Mutable holder of one device snapshot, with every value kept as a string. DeviceHardWareValue
 * creates one per run and fills it through the setters; fields it does not reach stay null, for
 * example when an exception stops its reads part way through. getRcid and getDeviceId read the
 * same field, so setting deviceId changes both.
 */
package com.rc.info.bean;

/**
 * 设备硬件信息（指纹、型号、系统），另有SDK唯一编码 sdkId 与服务端分配的 deviceId
 */
public class DeviceHardWareBean {

    private String deviceId;
    /**
     * 32 lowercase hexadecimal characters: a random UUID with its four dashes removed, or the
     * value stored earlier.
     */
    private String sdkId;
    private String imei;
    private String imsi;
    /**
     * Wi-Fi hardware address as uppercase hex pairs joined by colons, or "" when wlan0 has no
     * address.
     */
    private String mac;
    private String bssid;
    private String simid;
    private String usbid;
    /**
     * Text taken from /proc/meminfo, unit included, not a plain number of bytes.
     */
    private String memsize;
    /**
     * Total bytes of the data partition as a decimal string; romAvailableSize holds the bytes on
     * that partition still available to the app.
     */
    private String romsize;
    private String romAvailableSize;
    /**
     * Real pixel size, system bars included, written as width*height, e.g. "1080*2340".
     */
    private String screen;
    private String model;
    private String brand;
    private String deviceName;
    /**
     * "" when the number cannot be read, since the reader maps failures and null to "".
     */
    private String phoneNumber;
    private String blueTooth;
    private String serialNumber;
    private String version;
    /**
     * Always "Android" when DeviceHardWareValue fills it.
     */
    private String name;
    /**
     * uiVersion and display are both set from Build.DISPLAY, so they hold the same text.
     */
    private String uiVersion;
    /**
     * The JVM's os.version property.
     */
    private String kernelVersion;
    /**
     * Read from the gsm.version.baseband system property.
     */
    private String baseBandVersion;
    private String board;
    private String display;
    /**
     * First entry of Build.SUPPORTED_ABIS, or Build.CPU_ABI when that list is empty.
     */
    private String cpuAbi;
    /**
     * Build.HARDWARE, the board's hardware name as the build reports it.
     */
    private String cpuName;
    private String manufacturer;
    private String androidId;
    private String cellInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

    public String getUsbid() {
        return usbid;
    }

    public void setUsbid(String usbid) {
        this.usbid = usbid;
    }

    public String getMemsize() {
        return memsize;
    }

    public void setMemsize(String memsize) {
        this.memsize = memsize;
    }

    public String getRomsize() {
        return romsize;
    }

    public void setRomsize(String romsize) {
        this.romsize = romsize;
    }

    public String getRomAvailableSize() {
        return romAvailableSize;
    }

    public void setRomAvailableSize(String romAvailableSize) {
        this.romAvailableSize = romAvailableSize;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBlueTooth() {
        return blueTooth;
    }

    public void setBlueTooth(String blueTooth) {
        this.blueTooth = blueTooth;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public String getBaseBandVersion() {
        return baseBandVersion;
    }

    public void setBaseBandVersion(String baseBandVersion) {
        this.baseBandVersion = baseBandVersion;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public String getCpuName() {
        return cpuName;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getCellInfo() {
        return cellInfo;
    }

    public void setCellInfo(String cellInfo) {
        this.cellInfo = cellInfo;
    }

    /**
     * The rcid is the device id the server assigned (empty until it answers).
     */
    public String getRcid() {
        return deviceId;
    }
}
