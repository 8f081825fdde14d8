package com.jalletor.taxwen.dengbao.Bean;

import com.jalletor.taxwen.dengbao.Utils.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * A header of the city picker holding a group of cities (the located city, the hot cities):
 * titled by suspensionTag, indexed under indexTag.
 */
public class CityHeaderBean extends BaseIndexPinyinBean {
    private List<String> cityList;
    private String suspensionTag;

    public CityHeaderBean(List<String> cityList, String suspensionTag, String indexTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getTarget() {
        return null;
    }
}
