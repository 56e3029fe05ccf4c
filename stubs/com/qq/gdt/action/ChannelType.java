package com.qq.gdt.action;

/**
 * Stand-in for the Tencent GDT action SDK's channel type (only the value the code uses).
 */
public enum ChannelType {
    CHANNEL_TENCENT
}
