/*
 * Sex codes; reverseGender returns MALE for every value except MALE, including an unset 0.
 */
package io.sweety.chat.bean.constants.user;

public class Genders {
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    /**
     * 异性
     */
    public static int reverseGender(int sex) {
        return sex == MALE ? FEMALE : MALE;
    }
}
