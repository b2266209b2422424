/*
 * Plain data holder for an order's delivery address and a province → city → area tree. Its public
 * fields have no behaviour. The inner classes are non-static, so each instance belongs to an
 * enclosing instance.
 */
package com.jalmeto.weijuchuangxiang.ui_address_picker;

import java.util.List;

public class AddressDtailsEntity {

    public int SellerId;
    public String Address;
    public int OrderId;
    public String RecipientName;
    public String Mobile;
    public String Province;
    public String City;
    public String Area;
    public String ZipCode;
    /**
     * Holds the province list. Each province nests its cities and each city its areas, so one full
     * address is three indexes into these lists.
     */
    public Data ProvinceItems;

    public class Data {
        public List<ProvinceEntity> Province;
    }

    public class ProvinceEntity {
        /**
         * Name : 北京市
         * City : [{"Area":[{"Name":"10"}],"Name":"10"}]
         */

        public String Name;
        public List<CityEntity> City;

        public class CityEntity {
            /**
             * Area : [{"Name":"10"}]
             * Name : 10
             */

            public String Name;
            public List<AreaEntity> Area;
        }

        public class AreaEntity {
            /**
             * Name : 10
             */

            public String Name;
        }
    }
}
