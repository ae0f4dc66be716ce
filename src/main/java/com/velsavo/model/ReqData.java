/*
 * Request envelope for fastjson, whose JSONField names map the fields to the keys BasicReqData and
 * JsonParams. jsonParams carries its parameters as an already serialized JSON string.
 */
package com.velsavo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ReqData {
    @JSONField(name = "BasicReqData")
    public BasicReqData basicReqData;
    @JSONField(name = "JsonParams")
    public String jsonParams;

    public BasicReqData getBasicReqData() {
        return basicReqData;
    }

    public void setBasicReqData(BasicReqData basicReqData) {
        this.basicReqData = basicReqData;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }
}
