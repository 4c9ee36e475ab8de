/*
 * Reads the two entries of the result map once, at construction; a key absent from the map leaves
 * its field null.
 */
package com.example.zheqiyun.util;

import java.util.Map;

/**
 * 支付宝支付结果: the map PayTask.payV2 answers. resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
