package com.ralmetra.contact;

import com.ralmetra.api.SDKInitListener;

/**
 * The contract state under its obfuscated name, as CloudJsHelper spells it: cobp_invsvt() is
 * {@link ContractHelper#getInitListener()}.
 */
public class cobp_d32of {

    public static SDKInitListener cobp_invsvt() {
        return ContractHelper.getInitListener();
    }
}
