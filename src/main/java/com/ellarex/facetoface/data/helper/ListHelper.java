/*
 * Returns a list of strings produced by passing AppUtils' sign list through SignCodec.decode.
 */
package com.ellarex.facetoface.data.helper;

import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.SignCodec;

import java.util.List;

public class ListHelper {

    public static List<String> fetchList() {
        return SignCodec.decode(AppUtils.getChineseSignList());
    }

}
