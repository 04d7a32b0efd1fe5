/*
 * Holds the report key for each detection item and two lookup tables built on those keys. REF
 * pairs each key with the name of the method that yields that item's result, and Detection_DESC
 * pairs keys with display labels. Both are arrays of two-element rows with the key first. Their
 * rows are in different orders, so entries must be looked up by key and not by position.
 */
package com.rc.detection;

public class Detection {
	public static final String ROOT = "root";
	public static final String ATTACK = "attack";
	public static final String EMULATOR = "emulator";
	
	public static final String DEBUGER = "debuger";
	public static final String THREATS = "threats"; //检测危险软件
	public static final String GAMEHACKER = "gamehacker";
	/**
	 * Several constants have values unlike their names: DEV is "devfake", MULTI is "clone" and
	 * NAGASHELL is "shell". Anything that matches keys must use these values.
	 */
	public static final String DEV = "devfake";
	public static final String WIFIPROXY = "wifiproxy";
	public static final String TCPDUMP = "tcpdump";
	public static final String NATIVEHOOK = "nativehook";
	public static final String HIJACK = "hijack";
	public static final String SCREENSHOT = "screenshot";
	public static final String INJECT = "inject";
	public static final String MULTI = "clone";
	public static final String SUBSTRATE = "substrate";
	public static final String REUSE = "reuse"; //设备信息复用
	public static final String GPS = "gps"; //GPS
	public static final String CACHE = "cache";
	public static final String DOMAIN = "domain";
	public static final String REPACK = "repack"; //重打包
	public static final String ACCOUNTSWITCH = "accountswitch"; //账户切换
	public static final String CUSTOMROM = "customrom"; //自定义rom 获取
	public static final String NAGASHELL = "shell";	//壳保护检测
	public static final String SENSITIVEINFO = "sensitiveinfo"; //敏感信息 检测
	public static final String SCREENHIJACK = "screenhijack"; //屏幕劫持 检测
	public static final String MOCK = "mock"; //位置模拟信息
	public static final String VPN = "vpn"; //vpn检测
	public static final String FRAUDLIB = "fraudlib"; //非系统库检测
	public static final String FRIDA = "frida"; //frida框架检测
	
	//检测项目 与 获取方法的映射关系
	public static final String[][] REF = {{ROOT,"isRoot"},{ATTACK,"isXposedCheck"},
		{EMULATOR,"isEmulator"},
		{DEBUGER,"isDebuger"},
		{THREATS,"getThreatsMap"},
		{GAMEHACKER,"getGameHackerMap"},
		{DEV,"getDeviceDistortMap"},{WIFIPROXY,"getWifiProxy"},{TCPDUMP,"isTcpDump"},{NATIVEHOOK,"isNativeHook"},{HIJACK,"isXposedHijack"},
		{SCREENSHOT,"isScreenShot"},{INJECT,"isInject"},{MULTI,"isMultiApp"},{SUBSTRATE,"isSubstrateCheck"},{REUSE,"getUserId"},
		{GPS,"getGps"},{CACHE,"isCache"},{DOMAIN,"getDomainLst"},{REPACK,"isRepack"},{SCREENHIJACK,"isScreenHijack"},{SENSITIVEINFO,"getSensitiveInfoMap"},
		{ACCOUNTSWITCH,"getAccountArr"},{CUSTOMROM,"isCustomRom"},{NAGASHELL,"isNagaShell"},{MOCK,"isMock"},{FRIDA,"isFrida"},{VPN,"isVpn"},{FRAUDLIB,"getFraudLibLst"}};
	/**
	 * Rows reuse the key constants from REF, so a label is found by scanning column 0 for the key
	 * and reading column 1; the rows do not follow REF's order.
	 */
	public static final String[][] Detection_DESC = {{ROOT,"提权"},{ATTACK,"攻击框架"},
		{EMULATOR,"模拟器"},
		{DEBUGER,"调试器"},
		{THREATS,"危险软件"},
		{GAMEHACKER,"游戏外挂"},
		{DEV,"设备信息篡改"},{WIFIPROXY,"代理抓包"},{TCPDUMP,"软件抓包"},{NATIVEHOOK,"nativeHook"},{HIJACK,"xposed劫持"},
		{SCREENSHOT,"屏幕截图"},{INJECT,"进程注入"},{MULTI,"应用双开"},{SUBSTRATE,"substrate"},{REUSE,"设备复用"},
		{GPS,"位置造假"},{CACHE,"缓存保护"},{DOMAIN,"域名欺诈"},{REPACK,"重打包"},
		{ACCOUNTSWITCH,"账户切换"},{CUSTOMROM,"自定义ROM"},{SENSITIVEINFO,"敏感信息"},{NAGASHELL,"壳保护"},{MOCK,"位置模拟"},{FRIDA,"frida框架"},{VPN,"vpn检测"},{FRAUDLIB,"非系统库检测"}};
}
