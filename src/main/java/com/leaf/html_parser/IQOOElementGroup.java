/*
 * Holds one display group: a fixed group type string and a mutable list, empty at first, that the
 * groupers append elements to.
 */
package com.leaf.html_parser;

import com.leaf.base.INoProguard;

import java.util.ArrayList;
import java.util.List;

public class IQOOElementGroup implements INoProguard {
    public final String elementGroupType;
    public final List<IQOOElement> elements;

    public IQOOElementGroup(String elementGroupType) {
        this.elementGroupType = elementGroupType;
        this.elements = new ArrayList<IQOOElement>();
    }
}
