/*
 * Static string helpers that mask identifiers for display and join id lists. Input that is missing
 * or too short is returned unchanged, or as an empty string, so none of them throws on null.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.text.TextUtils;

import java.util.List;

/**
 * Masking of phone and id numbers, card tails and id lists.
 */
public class StringUtil {

    /** 138****5678 */
    public static String hidePhoneNumMid(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps indexes 0-2 and everything from index 7 on, so 13812345678 becomes 138****5678; a
        // longer input keeps its whole tail after index 7.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** first 4 and last 4 characters, stars in between. */
    public static String idCardHideMiddle(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        // Adds one star per hidden character, so an 18-character id keeps 4 + 4 characters and
        // shows 10 stars.
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /** the last 4 characters. */
    public static String getCardTailNum(String cardNo) {
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo == null ? "" : cardNo;
        }
        return cardNo.substring(cardNo.length() - 4);
    }

    /** 1,2,3 ; an empty or missing list gives "". */
    public static String commaSplitconvertLong(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        // TextUtils.join calls toString on each element, so [1, 2, 3] becomes 1,2,3 with no
        // spaces.
        return TextUtils.join(",", ids);
    }
}
