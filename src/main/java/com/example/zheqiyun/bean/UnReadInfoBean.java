package com.example.zheqiyun.bean;

/**
 * Unread state of the info and system messages; no caller reads a field of it yet.
 */
public class UnReadInfoBean {
}
