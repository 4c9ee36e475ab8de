package com.example.zheqiyun.interfaces;

/**
 * Marker for the Model of a contract.
 */
public interface IBaseModel {
}
