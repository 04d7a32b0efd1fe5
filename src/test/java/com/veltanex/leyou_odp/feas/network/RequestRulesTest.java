/*
 * Checks the two rules every signed request depends on. The first test builds the key-sorted link
 * string from a parameter map and compares both sign variants against fixed digests, so any change
 * to key order, separators or null handling breaks them. The second test encodes a JSON body,
 * checks the result can sit in a URL unescaped, and decodes it back through ApiRequest.decode. The
 * tests share no state.
 */
package com.veltanex.leyou_odp.feas.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltanex.leyou_odp.feas.network.encryption.EncriptionUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ApiRequest;

/** The rules every request rests on: the key-sorted link string, its sign, and the encoding the backend reads. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void linkStringIsKeySortedWithoutNullsAndTheSignIsItsMd5WithTheKey() {
        Map<String, String> params = new HashMap<>();
        params.put("name", "可乐");
        params.put("b", "x");
        // A null value is dropped together with its key: "gone" never appears in the expected link
        // string.
        params.put("gone", null);
        ((Map) params).put("amount", 1.0); // RetrfitUtil signs the numbers of a parsed JSON body as they are
        String link = CommonUtils.createLinkString(params);
        assertEquals("amount=1.0&b=x&name=可乐", link);
        // sign takes the link, a token and a charset, while signKhh takes only a key. The two
        // digests are fixed expectations, not recomputed here.
        assertEquals("c22e2f4789e5f5f80222a84b33e5f9cd", CommonUtils.sign(link, "tok", "utf-8"));
        assertEquals("acc9f124ab433df5f1ba718b6af2868a", CommonUtils.signKhh(link, "K"));
    }

    @Test
    public void encodedParamsReadBackAsTheSameJsonAndFitInAUrl() {
        String json = "{\"account\":\"dsd_boss\",\"name\":\"可乐 ?&=/+\"}";
        String encoded = EncriptionUtil.paramEncript(json, null);
        // The JSON deliberately holds a space, ?, &, =, / and +, yet the output carries no '+',
        // '/' or newline.
        assertFalse(encoded.contains("+") || encoded.contains("/") || encoded.contains("\n"));
        assertEquals(json, ApiRequest.decode(encoded));

        final List<String> errors = new ArrayList<>();
        // Null input returns an empty string and reports exactly one error through the callback
        // instead of throwing.
        assertEquals("", EncriptionUtil.paramEncript(null, errors::add));
        assertTrue(errors.size() == 1);
    }
}
