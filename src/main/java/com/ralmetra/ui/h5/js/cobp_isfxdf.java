package com.ralmetra.ui.h5.js;

import android.content.Context;

/**
 * {@link CloudJsHelper}'s checks under its obfuscated name, as VerifyAction spells it: customer id
 * (cobp_d32of), name (cobp_ftvfxor) and ID number (cobp_invsvt). Each is one of CloudJsHelper's three
 * (Context, String) checks, taken in declaration order; their bodies run in the packed code.
 */
public class cobp_isfxdf {

    public static boolean cobp_d32of(Context context, String cstId) {
        return CloudJsHelper.nativeVerify(context, cstId);
    }

    public static boolean cobp_ftvfxor(Context context, String name) {
        return CloudJsHelper.nativeCheckAccess(context, name);
    }

    public static boolean cobp_invsvt(Context context, String idNo) {
        return CloudJsHelper.nativeIsAllowed(context, idNo);
    }
}
