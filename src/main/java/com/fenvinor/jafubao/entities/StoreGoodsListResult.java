package com.fenvinor.jafubao.entities;

/**
 * Reply of app=apistore&act=search (HttpUtils.httpForStoreGoodsList): one page of a store's
 * goods, in the same shape as the goods search's reply.
 */
public class StoreGoodsListResult extends GoodsListResult {
}
