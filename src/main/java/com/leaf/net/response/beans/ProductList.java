/*
 * Wraps a list of Product entries.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class ProductList {
    public List<Product> list;
}
