/*
 * Height picker options built once at class load: 81 strings, "140" through "220".
 */
package io.sweety.chat.bean.constants.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 身高选项(cm)
 */
public class Height {
    public static final List<String> heightList = new ArrayList<>();

    static {
        for (int i = 140; i <= 220; i++) heightList.add(String.valueOf(i));
    }
}
