/*
 * A LoadSir state that shows layout_loading in place of the page.
 */
package com.example.zheqiyun.callback

import com.example.zheqiyun.R
import com.kingja.loadsir.callback.Callback

class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loading
}
