/*
 * Weight picker options built once at class load: 116 strings, "35" through "150".
 */
package io.sweety.chat.bean.constants.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重选项(kg)
 */
public class Weight {
    public static final List<String> weightList = new ArrayList<>();

    static {
        for (int i = 35; i <= 150; i++) weightList.add(String.valueOf(i));
    }
}
