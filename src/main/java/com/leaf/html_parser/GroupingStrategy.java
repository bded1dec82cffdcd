/*
 * Contract for classifying elements and splitting an element list into display groups.
 */
package com.leaf.html_parser;

import html.group.ElementFilter;

import java.util.ArrayList;

public interface GroupingStrategy {

	String groupTypeOf(IQOOElement element);

	ArrayList groupElements(ArrayList elements, ElementFilter filter);
}
