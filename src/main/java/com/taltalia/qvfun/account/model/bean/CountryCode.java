/*
 * Pairs a country name with its code and derives a pinyin sort key and a one-letter index bucket
 * from the name, which are used to sort and group the country list.
 */
package com.taltalia.qvfun.account.model.bean;

import com.taltalia.qvfun.publico.widget.sidebar.Cn2Spell;
import com.taltalia.qvfun.publico.widget.sidebar.FirstLetter;

public class CountryCode extends FirstLetter implements Comparable<CountryCode> {
    private String country;
    private String code;

    public CountryCode(String country, String code) {
        setCountry(country);
        setCode(code);
        pinyin = Cn2Spell.getPinYin(country);
        // substring(0,1) throws on an empty string, so the pinyin derived from the name must have
        // at least one character.
        String first = pinyin.substring(0,1).toUpperCase();
        // Anything that is not A to Z after upper-casing, such as a digit, goes into the "#"
        // bucket.
        if (first.matches("[A-Z]")){
            firstLetter=first;
        }else {
            firstLetter = "#";
        }
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Places "#" entries after all lettered ones and otherwise orders by pinyin, ignoring case.
     * For example, "#" against "B" gives 1, "B" against "#" gives -1, and two "#" entries are
     * ordered by pinyin.
     */
    @Override
    public int compareTo(CountryCode another) {
        if (firstLetter.equals("#") && !another.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#") && another.getFirstLetter()
                .equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(another.getPinyin());
        }
    }
}
