package com.jalletor.taxwen.dengbao.Bean;

import com.jalletor.taxwen.dengbao.Utils.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A city of the A to Z list, indexed by the pinyin of its name.
 */
public class CityBean extends BaseIndexPinyinBean {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
