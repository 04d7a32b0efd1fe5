/*
 * Stats response: each GsbStats entry has four finish-time strings, a type and a list of
 * value/title pairs.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class GsbStatsEntity extends BaseEntity {
    public List<GsbStats> result;

    public class GsbStats {

        public String sFinishTimeCP;
        public String sFinishTimeDJ;
        public String eFinishTimeCP;
        public String eFinishTimeDJ;
        public String type;
        public List<RedGsbOdpDto> rebGsbOdpDto;

    }
    /**
     * Declared beside GsbStats rather than inside it, so GsbStats refers to it by its simple name.
     */
    public class RedGsbOdpDto {

        public String value;
        public String title;
    }
}
