package com.cs.csgamesdk.entity;

/**
 * An item of the float menu's lists in MenuResponse; nothing reads its fields yet.
 */
public class FloatMenu {
}
