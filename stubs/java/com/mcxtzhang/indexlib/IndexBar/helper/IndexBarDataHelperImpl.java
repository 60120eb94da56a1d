package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for SuspensionIndexBar's data helper: pinyin from pinyin4j (first reading of each
 * character), tag = first letter A–Z, else "#".
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    /** Sets pinyin and tag of the items that need them. */
    public void convert(List<? extends BaseIndexPinyinBean> datas) {
        for (BaseIndexPinyinBean bean : datas) {
            if (bean.isNeedToPinyin()) {
                String pinyin = toPinyin(bean.getTarget() == null ? "" : bean.getTarget());
                bean.setBaseIndexPinyin(pinyin);
                char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
            }
        }
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        convert(datas);
        datas.sort(Comparator.comparing(bean -> !bean.isNeedToPinyin() ? ""
                : ("#".equals(bean.getBaseIndexTag()) ? "\uffff" : "") + bean.getBaseIndexPinyin()));
        return this;
    }

    private static String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            pinyin.append(readings != null && readings.length > 0 ? readings[0].replaceAll("[^a-z]", "") : String.valueOf(c));
        }
        return pinyin.toString().toUpperCase(Locale.US);
    }
}
