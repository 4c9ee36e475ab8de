package com.example.zheqiyun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A block of the content being written: text (type 1) or a picture (type 3), whose value is the
 * local path and valueShort the uploaded key.
 */
public class ContentBean implements MultiItemEntity {
    private int type;
    private String value;
    private String valueShort;

    /**
     * The adapter picks each block's layout from this value, so it and getType must keep reading
     * the same field.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueShort() {
        return valueShort;
    }

    public void setValueShort(String valueShort) {
        this.valueShort = valueShort;
    }
}
