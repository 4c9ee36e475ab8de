/*
 * Places a team whose letter is "#" after every other team, and treats two "#" teams as equal. Any
 * other pair is compared as strings.
 */
package com.example.zheqiyun.weight.list;

import com.example.zheqiyun.bean.BusinessTeamBean;

import java.util.Comparator;

/**
 * Orders business teams by their letter, A to Z, with "#" last.
 */
public class BusinessTeamPinyinComparator implements Comparator<BusinessTeamBean> {

    @Override
    public int compare(BusinessTeamBean o1, BusinessTeamBean o2) {
        if (o1.getSortLetters().equals("#")) {
            return o2.getSortLetters().equals("#") ? 0 : 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        // String.compareTo orders by UTF-16 code, so "A" comes before "B" and any upper-case
        // letter comes before a lower-case one.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
