/*
 * Empty type with no fields; it only gives get_goods_form a declared type.
 */
package com.leaf.net.response.beans;

public class GoodsForm {
}
