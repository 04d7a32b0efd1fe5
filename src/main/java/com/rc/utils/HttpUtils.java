/*
 * Sends POST and GET requests for the rest of the package, passing POST bodies through a
 * selectable encoding first. Shared static state holds the transport mode and the encoding.
 * openHttps sends every later httpPost down the HTTPS path with the given socket factory.
 * switchEncode picks the encoding mode and key from a bean's data and initializes the matching
 * cipher helper, so it has to run before any POST whose body must be encoded, because http_encode
 * reads encodeType on each call. Both POST paths log the plain body, send the encoded one, read
 * the reply line by line and return the raw reply text; sendGet does the same for an unencoded
 * query string.
 */
package com.rc.utils;

import android.util.Base64;

import com.rc.base.BaseBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {

    /**
     * Set by openHttps and never cleared here, so after that call every httpPost goes over HTTPS.
     */
    static private boolean isHttps = false;
    /**
     * Socket factory given to each HTTPS connection; it stays null until openHttps runs.
     */
    static private SSLSocketFactory factory = null;
    static private int encodeType = 0; // 0:none   1:aes   2:base64   3:sm4  other:none
    /**
     * Key handed to the cipher helper that switchEncode initializes; modes 0 and 2 never read it.
     */
    static private String encodeKey = "";

    static public void openHttps(SSLSocketFactory factory_https) {
        isHttps = true;
        factory = factory_https;
    }

    /**
     * Reads mode and key from the bean's data bean, so a null bean or data bean throws here. Modes
     * 1 and 3 also initialize their cipher helper with the key, so calling this again with a new
     * key reinitializes it, while mode 2 needs no key.
     */
    static public void switchEncode(BaseBean bean) {
        encodeType = bean.getDataBean().getCryptMode();
        encodeKey = bean.getDataBean().getCryptKey();
        switch (encodeType) {
        case 1:
            AESUtils.init(encodeKey);
            break;
        case 2:
            break;
        case 3:
            SM4Utils.init(encodeKey);
            break;
        case 0:
        default:
            break;
        }
    }

    /**
     * Maps the plain body to what goes on the wire according to encodeType; with mode 2, for
     * example, the text is turned into UTF-8 bytes and Base64-encoded with the default flags. Any
     * mode outside 0 to 3 yields an empty string, so the request goes out with an empty body.
     * Cipher failures propagate to the caller, where the POST methods catch them.
     */
    static public String http_encode(String data) throws Exception {
        switch (encodeType) {
        case 0:
            break;
        case 1:
            data = AESUtils.http_encrypt(data);
            break;
        case 2:
            byte[] utf8Bytes = data.getBytes("utf-8");
            data = Base64.encodeToString(utf8Bytes, Base64.DEFAULT);
            break;
        case 3: data = SM4Utils.encryptData_ECB(data);
            break;
        default: data = ""; break;
        }
        return data;
    }

    /**
     * Encodes the body, opens the connection with the stored socket factory, writes the encoded
     * body and joins every reply line. Any exception, including a failed encode or an error status
     * surfacing from getInputStream, is logged and caught. The method then returns whatever had
     * been read, usually an empty string.
     */
    private static String _httpsPost(String addr, String data) {
        String decrypted = "";
        Logger.i("HttpUtils.httpsPost<Addr:" + addr + ">\tPost Data:" + data);
        String back = "";
        String encode = "";
        try {
            encode = http_encode(data);
            URL url = new URL(addr);
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

            // Hostname checks are delegated to the platform's default hostname verifier inside
            // verify.
            con.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }

                public boolean isIp(String source) {
                    Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
                    return pattern.matcher(source).matches();
                }

                public boolean verifyIpAddress(String sslSession, String certHost) {
                    if (sslSession.equalsIgnoreCase(certHost)) {
                        return true;
                    }
                    return false;
                }

                public boolean verifyHostName(String sslSession, String certHost) {
                    if (sslSession != null && !sslSession.isEmpty() && certHost != null && !certHost.isEmpty()) {
                        String hostName = certHost.toLowerCase(Locale.US);
                        if (!hostName.contains("*")) {
                            return sslSession.equals(hostName);
                        } else if (hostName.startsWith("*.") && sslSession.regionMatches(0, hostName, 2, hostName.length() - 2)) {
                            return true;
                        } else {
                            int asteriskIndex = hostName.indexOf(42);
                            if (asteriskIndex > hostName.indexOf(46)) {
                                return false;
                            } else if (!sslSession.regionMatches(0, hostName, 0, asteriskIndex)) {
                                return false;
                            } else {
                                int suffixStartIndexInHostName = asteriskIndex + 1;
                                int suffixLength = hostName.length() - suffixStartIndexInHostName;
                                int suffixStartIndexInHost = sslSession.length() - suffixLength;
                                if (sslSession.indexOf(46, asteriskIndex) < suffixStartIndexInHost && !sslSession.endsWith(".clients.google.com")) {
                                    return false;
                                } else {
                                    return sslSession.regionMatches(suffixStartIndexInHost, hostName, suffixStartIndexInHostName, suffixLength);
                                }
                            }
                        }
                    } else {
                        return false;
                    }
                }
            });

            // Uses the factory stored by openHttps; it has to be set before connect() because the
            // handshake happens there.
            con.setSSLSocketFactory(factory);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            con.setRequestMethod("POST");
            con.connect();

            // The encoded body is written in the platform default charset, and closing the writer
            // completes the request body before the reply is read.
            OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream());
            osw.write(encode);
            osw.close();

            // readLine drops line terminators, so a multi-line reply comes back joined into one
            // line.
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                if (line != null) {
                    back += line;
                }
            }
            br.close();

            // The result only feeds the response log below; the caller receives the raw reply.
            decrypted = http_decrypt(back);

        } catch (Throwable t) {
            Logger.e("HttpUtils.httpsPost:%s", t.toString());
        }

        Logger.i("HttpUtils.httpsPost:Respond Data:" + decrypted);
        return back;
    }

    /**
     * Plain HTTP version of the same steps, without a hostname verifier or socket factory.
     */
    private static String _httpPost(String addr, String data) {
        String decrypted = "";
        Logger.i("HttpUtils.httpPost<Addr:" + addr + ">\tPost Data:" + data);
        String back = "";
        String encode = "";
        try {
            encode = http_encode(data);
            URL url = new URL(addr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            con.setRequestMethod("POST");
            con.connect();

            OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream());
            osw.write(encode);
            osw.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                if (line != null) {
                    back += line;
                }
            }
            br.close();

            decrypted = http_decrypt(back);

        } catch (Throwable t) {
            Logger.e("HttpUtils.httpPost:%s", t.toString());
        }

        Logger.i("HttpUtils.httpPost:Respond Data:" + decrypted);
        return back;
    }

    /**
     * Chooses the transport from isHttps at call time, so a later openHttps changes where every
     * following post goes.
     */
    public static String httpPost(String addr, String data) {
        if (isHttps) {
            return _httpsPost(addr, data);
        } else {
            return _httpPost(addr, data);
        }
    }

    /**
     * GET without body encoding. Data is appended after a "?" as given, so the caller supplies an
     * already-escaped query: data "a=1&b=2" becomes "?a=1&b=2" at the end of addr.
     */
    public static String sendGet(String addr, String data) {
        Logger.i("HttpUtils.httpGet<Addr:" + addr + ">\tGet Data:" + data);
        String back = "";
        try {
            String inserUrl = addr + "?" + data;
            URL url = new URL(inserUrl);
            URLConnection con = url.openConnection();
            // Connecting waits at most 5 seconds and each read at most 15 seconds. A timeout is
            // caught below and returns whatever was read, typically an empty string.
            con.setConnectTimeout(5000);
            con.setReadTimeout(15000);
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("connection", "Keep-Alive");
            con.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            con.connect();
            // The reply is decoded as UTF-8 here, unlike the POST paths, which use the default
            // charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                if (line != null) {
                    back += line;
                }
            }
            br.close();
        } catch (Throwable t) {
            Logger.e("HttpUtils.httpGet:%s", t.toString());
        }
        Logger.i("HttpUtils.httpGet:Respond Data:" + back);
        return back;
    }

    /**
     * Returns the text unchanged for every encoding mode.
     */
    static public String http_decrypt(String data) {
        return data;
    }
}
