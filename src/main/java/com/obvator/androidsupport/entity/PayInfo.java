/*
 * Immutable holder for one payment order: all nine values are set once in the constructor and kept
 * in final fields. price, count and amount are ints stored exactly as given, with no check that
 * links them.
 */
package com.obvator.androidsupport.entity;

/**
 * 支付订单信息
 */
public class PayInfo {
    private final String uid;
    private final int price;
    private final int count;
    private final String goodsName;
    private final String extrasParams;
    private final int amount;
    private final String serverID;
    private final String cpOrderID;
    private final String sign;

    public PayInfo(String uid, int price, int count, String goodsName, String extrasParams, int amount,
                   String serverID, String cpOrderID, String sign) {
        this.uid = uid;
        this.price = price;
        this.count = count;
        this.goodsName = goodsName;
        this.extrasParams = extrasParams;
        this.amount = amount;
        this.serverID = serverID;
        this.cpOrderID = cpOrderID;
        this.sign = sign;
    }
}
