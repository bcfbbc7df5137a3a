/*
 * Abstract base with two protected string fields that subclasses set; it adds no behaviour.
 */
package com.taltalia.qvfun.publico.widget.sidebar;

/**
 * An entry of an alphabetic index: its name in pinyin and the letter it is filed under ("#" for
 * names not starting with A to Z).
 */
public abstract class FirstLetter {
    protected String firstLetter;
    protected String pinyin;
}
