/*
 * Holds one decoded server reply: callers test status through isResultOnlineOk and read
 * single-item answers through firstModel.
 */
package com.selmenix.base.entity;

import java.util.ArrayList;

/** The server's answer: a status (200 is a fresh online result), a message and the items. */
public class AppResult<T> {
    public int status;
    public String msg;
    public ArrayList<T> datas;

    public AppResult(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public boolean isResultOnlineOk() {
        return status == 200;
    }

    /**
     * A datas list that was never filled and an empty one both give null, so callers need one null
     * check.
     */
    public T firstModel() {
        return datas == null || datas.isEmpty() ? null : datas.get(0);
    }
}
