/*
 * A Gson model of the address reply, made Serializable so it can travel in a Bundle the way
 * handlers here receive their results via getSerializable. Only getters are declared; Gson fills
 * the private fields by reflection, so the field names must match the JSON keys unless
 * @SerializedName maps them.
 */
package com.fenvinor.jafubao.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apimember&act=getaddress: the user's shipping addresses.
 */
public class AddressResult implements Serializable {

    private int status;
    private String msg;
    /**
     * The payload; it is null if the reply has no data key.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The nested types are static and Serializable too, so the whole tree can be put in a Bundle.
     */
    public static class DataBean implements Serializable {

        /**
         * Null, not empty, when the key is missing from the reply.
         */
        private List<AddressBean> address;

        public List<AddressBean> getAddress() {
            return address;
        }

        public static class AddressBean implements Serializable {

            private String addr_id;
            private String consignee;
            private String region_id;
            private String region_name;
            // street part of the address, shown after region_name
            private String address;
            private String phone_mob;
            // "1" for the default address, "0" otherwise
            @SerializedName("default")
            private String defaultX;

            public String getAddr_id() {
                return addr_id;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getRegion_id() {
                return region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public String getAddress() {
                return address;
            }

            public String getPhone_mob() {
                return phone_mob;
            }

            /**
             * Returns a string, so callers compare text rather than test a boolean.
             */
            public String getDefaultX() {
                return defaultX;
            }
        }
    }
}
