/*
 * Data holder for the choice lists offered when editing a profile, one list of labels per field.
 */
package io.sweety.chat.ui.home.home4.beans;

import java.util.List;

/**
 * 资料编辑的可选项
 */
public class UserConfig {
    public List<String> job;
    public List<String> stature;
    public List<String> emotion;
    public List<String> education;
    public List<String> income;
    public List<String> smoking;
    public List<String> wine;
}
