package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apisinopec&act=index (HttpUtils.httpForPayOilInfo): the user's bound fuel cards
 * and the fuel-card top-up rate.
 */
public class OilInfoResult implements Serializable {

    private int status;
    private String msg;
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

    public static class DataBean implements Serializable {

        private List<RefuelingInfosBean> refueling_infos;
        // extra share charged in points, e.g. 0.05 for 5%
        private double refueling_recharge;
        // notice text shown under the top-up form
        private String sinopec_add_log;

        /**
         * Null when the key is absent; check before listing cards.
         */
        public List<RefuelingInfosBean> getRefueling_infos() {
            return refueling_infos;
        }

        /**
         * A missing key reads as 0.0, no extra charge; at 0.05 a 200 top-up carries 10 extra.
         */
        public double getRefueling_recharge() {
            return refueling_recharge;
        }

        public String getSinopec_add_log() {
            return sinopec_add_log;
        }

        /**
         * One bound fuel card.
         */
        public static class RefuelingInfosBean implements Serializable {

            private String rid;
            // "1" Sinopec card, "2" PetroChina card
            private String type;
            // card number
            private String refueling;
            // card holder's name
            private String refue_name;
            private String mobile;
            // "0" when the card is to be renewed (paid through act=renew)
            private String sate;

            public String getRid() {
                return rid;
            }

            /**
             * Compare as strings, "1".equals(type); any other value is neither card kind.
             */
            public String getType() {
                return type;
            }

            public String getRefueling() {
                return refueling;
            }

            public String getRefue_name() {
                return refue_name;
            }

            public String getMobile() {
                return mobile;
            }

            /**
             * Compare with "0".equals(sate), which is also false when the key is absent.
             */
            public String getSate() {
                return sate;
            }
        }
    }
}
