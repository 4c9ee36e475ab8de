/*
 * Adds no methods; everything WebContract.Model requires comes from QnModel.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.WebContract

class WebModel : QnModel(), WebContract.Model
