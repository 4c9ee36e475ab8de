package com.example.zheqiyun.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * One page per fragment, titled by the title at the same index.
 */
class CustomVpAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: Array<String>) :
    FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Count follows fragments alone, so titles must be at least as long as fragments, or a page
     * past the end of titles throws.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
