package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apirefer&act=wssl (HttpUtils.httpForTotalNum) and app=apirefer&act=wsxl
 * (httpForSaleNum): per-region totals of online stores or of their sales. data is a list of lists;
 * only data[0] is shown.
 */
public class TotalNumresult implements Serializable {

    private int status;
    private String msg;
    /**
     * data is a list of lists, and only data.get(0) is shown. An empty outer list leaves nothing
     * to show.
     */
    private List<List<DataBean>> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String region_name;
        /**
         * The total is text, such as "12".
         */
        private String total;

        public String getRegion_name() {
            return region_name;
        }

        public String getTotal() {
            return total;
        }
    }
}
