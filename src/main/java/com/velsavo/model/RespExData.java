/*
 * One extra record inside a RespData response, bound by fastjson to the keys DataType, SyncType
 * and JsonData. It holds two int codes, and jsonData keeps its payload as an unparsed JSON string
 * that is decoded separately.
 */
package com.velsavo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RespExData {

    @JSONField(name = "DataType")
    private int dataType;
    @JSONField(name = "SyncType")
    private int syncType;
    @JSONField(name = "JsonData")
    private String jsonData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
