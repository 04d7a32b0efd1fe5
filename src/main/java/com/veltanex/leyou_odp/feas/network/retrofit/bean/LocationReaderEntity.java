/*
 * Plain public-field holders for a three-level area tree: each Provice lists its City entries in
 * children, and each City lists its District entries.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

import java.util.List;

/**
 * The province / city / district tree read from the area file: provinces hold cities, cities hold districts
 * (a city without districts gets one "城区").
 */
public class LocationReaderEntity {

    public static class Provice {
        public String id;
        public String name;
        public List<City> children;
    }

    public static class City {
        public String id;
        public String name;
        public List<District> children;
    }

    public static class District {
        public String id;
        public String name;

        /**
         * Only District has a constructor, so a district can be built in code; it also leaves
         * District without a no-argument constructor.
         */
        public District(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
