/*
 * Places a contact whose letter is "#" after every other contact, and treats two "#" contacts as
 * equal. Any other pair is compared with String.compareTo.
 */
package com.example.zheqiyun.weight.list;

import java.util.Comparator;

/**
 * Orders contacts by their letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

    @Override
    public int compare(GroupMemberBean o1, GroupMemberBean o2) {
        if (o1.getSortLetters().equals("#")) {
            return o2.getSortLetters().equals("#") ? 0 : 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        // This compares by UTF-16 code, so for example "A" comes before "Z".
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
