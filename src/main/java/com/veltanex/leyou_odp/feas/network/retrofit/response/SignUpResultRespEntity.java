/*
 * Models a sign-in result reply: data holds score and intergral as text and a successDay list of
 * day entries.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class SignUpResultRespEntity extends BaseEntity {

    /**
     * data : {"score":274,"intergral":"209","successDay":[{"signType":"0","signInTime":"2022-05-31"},{"signType":"0","signInTime":"2022-06-01"}]}
     * state : true
     */

    public DataBean data;

    /**
     * The sample sends score as a bare number, but the field is a String, so it arrives as text
     * such as "274".
     */
    public static class DataBean {
        /**
         * score : 274
         * intergral : 209
         * successDay : [{"signType":"0","signInTime":"2022-05-31"},{"signType":"0","signInTime":"2022-06-01"}]
         */

        public String score;
        public String intergral;
        public List<SuccessDay> successDay;


        public static class SuccessDay {
            /**
             * signType : 0
             * signInTime : 2022-05-31
             */

            public String signType;
            /**
             * Date text in year-month-day form.
             */
            public String signInTime;

        }
    }
}
