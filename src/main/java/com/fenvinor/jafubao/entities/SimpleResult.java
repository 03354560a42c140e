package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Plain reply {"status":..,"msg":..} (status 0 is success) of the requests that return no data:
 * app=apicart&act=add/update/drop, apifavorite&act=add, apiepay&act=payment/out_check/out/
 * withdraw/bank_add/bank_del, apiapply&act=index/check_store/lianmen/editlm,
 * apibuyer_order&act=cancel_order/confirm_order/evaluate, apimember&act=forget_pass/password/
 * find_password_code/setdefault/addaddress/setpay/profile/peoplecard, apirefer&act=consumer/operate,
 * apistock&act=buy_stock, apisilver&act=buy_silver, apirecharge&act=telRecharge, apicar,
 * apisinopec&act=onlineOrder/add/edit/renew, apigift_card&act=buy and Pay/orderQuery.php. For check_store, 0 means
 * the user may apply and -1 that the application needs more details.
 */
public class SimpleResult implements Serializable {

    /**
     * Every request in the list above shares this shape, so a reply that carries data needs its
     * own class.
     */
    private int status;
    private String msg;

    /**
     * The value is not only 0 or 1, since check_store also sends -1. Compare it to 0 rather than
     * treating it as a flag.
     */
    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
