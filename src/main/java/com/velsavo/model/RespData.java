/*
 * Response envelope read by fastjson, with JSONField names mapping each field to a capitalized key
 * such as STimeStamp or ResultCode. Besides the result code, it carries a server timestamp and the
 * action payload as a raw JSON string that needs a second parse. It also holds a list of
 * RespExData extra records. A missing key leaves its field at 0 or null.
 */
package com.velsavo.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class RespData {

    @JSONField(name = "STimeStamp")
    private long sTimeStamp;
    @JSONField(name = "ResultCode")
    private int resultCode;
    @JSONField(name = "JsonActionData")
    private String jsonActionData;
    @JSONField(name = "RespExDatas")
    private ArrayList<RespExData> respExDatas;

    public long getsTimeStamp() {
        return sTimeStamp;
    }

    public void setsTimeStamp(long sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getJsonActionData() {
        return jsonActionData;
    }

    public void setJsonActionData(String jsonActionData) {
        this.jsonActionData = jsonActionData;
    }

    public ArrayList<RespExData> getRespExDatas() {
        return respExDatas;
    }

    public void setRespExDatas(ArrayList<RespExData> respExDatas) {
        this.respExDatas = respExDatas;
    }
}
