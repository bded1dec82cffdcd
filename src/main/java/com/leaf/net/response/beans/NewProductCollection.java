/*
 * Subtype that adds no fields to RecommendThreadCollection and also implements INoProguard.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class NewProductCollection extends RecommendThreadCollection implements INoProguard {
}
