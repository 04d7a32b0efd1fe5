/*
 * data holds an InvitationCode with two String codes, invitationCode and invitationCode1, kept as
 * separate fields.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class InvitationCodeEntity extends BaseEntity {

    public InvitationCode data;

    public static class InvitationCode {
        public String invitationCode;
        public String invitationCode1;
    }
}
