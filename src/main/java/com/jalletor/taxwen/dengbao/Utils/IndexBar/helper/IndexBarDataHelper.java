package com.jalletor.taxwen.dengbao.Utils.IndexBar.helper;

import android.icu.text.AlphabeticIndex;
import android.icu.text.Collator;

import com.jalletor.taxwen.dengbao.Utils.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Gives each row its index letter by the pinyin of its text (the platform's Chinese alphabetic
 * index: A to Z, "#" for the rest) and sorts the rows in pinyin order, "#" last.
 */
public class IndexBarDataHelper {
    private final AlphabeticIndex.ImmutableIndex<String> index = new AlphabeticIndex<String>(Locale.CHINESE).buildImmutableIndex();
    private final Collator collator = Collator.getInstance(Locale.CHINESE);

    public void fillIndexTag(List<? extends BaseIndexPinyinBean> datas) {
        for (BaseIndexPinyinBean bean : datas) {
            if (bean.isNeedToPinyin()) {
                String label = index.getBucket(index.getBucketIndex(bean.getTarget())).getLabel();
                bean.setBaseIndexTag(label.length() == 1 && Character.isLetter(label.charAt(0)) ? label : "#");
            }
        }
    }

    public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        fillIndexTag(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                boolean lhsOther = "#".equals(lhs.getBaseIndexTag());
                if (lhsOther != "#".equals(rhs.getBaseIndexTag())) {
                    return lhsOther ? 1 : -1;
                }
                return collator.compare(lhs.getTarget(), rhs.getTarget());
            }
        });
    }

    /** The index letters in list order, each once; rows without a tag give none. */
    public List<String> getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas) {
        List<String> indexDatas = new ArrayList<>();
        for (BaseIndexPinyinBean bean : datas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !tag.isEmpty() && !indexDatas.contains(tag)) {
                indexDatas.add(tag);
            }
        }
        return indexDatas;
    }
}
