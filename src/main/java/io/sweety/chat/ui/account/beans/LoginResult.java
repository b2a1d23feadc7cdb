/*
 * Gson target for login response data: value t plus the logged-in user.
 */
package io.sweety.chat.ui.account.beans;

import io.sweety.chat.bean.user.LoggedInUser;

public class LoginResult {
    public String t;
    public LoggedInUser user;
}
