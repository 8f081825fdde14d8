package com.jalletor.taxwen.dengbao.Utils.IndexBar.bean;

/**
 * A row of an indexed list: getTarget() is the text whose pinyin gives the row its index letter
 * (baseIndexTag), which is also the title the list shows above the row's group.
 */
public abstract class BaseIndexPinyinBean {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    /** The title shown above this row's group. */
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    /** Rows that keep a tag of their own (list headers) return false. */
    public boolean isNeedToPinyin() {
        return true;
    }

    public abstract String getTarget();
}
