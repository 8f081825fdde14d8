package com.jalletor.taxwen.dengbao.dengbao.pickerview;

/**
 * The date picker of the pickers' set. The profile screen only declares a field of this type and
 * never builds one, so it has no members.
 */
public class TimePickerView {
}
