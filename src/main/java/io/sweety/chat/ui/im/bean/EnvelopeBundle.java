package io.sweety.chat.ui.im.bean;

/**
 * 红包: 服务器发出后的红包id, 类型, 总积分, 个数和祝福语
 */
public class EnvelopeBundle {
    public String bonusId;
    public int type;
    public int integral;
    public int count;
    public String greeting;
}
