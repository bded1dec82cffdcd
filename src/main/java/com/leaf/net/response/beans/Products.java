/*
 * Product entry with its image, sort order, model and parent, plus a c_selected flag with
 * accessors that is kept locally for selection. ProductsParent compares by id and name, so two
 * parents with the same values are equal and hash alike.
 */
package com.leaf.net.response.beans;

import java.util.Objects;

public class Products {
    public int id;
    public int parent_id;
    public String img;

    public int sort;

    public String img_url;

    public String remarks;
    public String name;
    public String model;

    public ProductsParent parent;
    private boolean c_selected;

    public boolean isC_selected() {
        return c_selected;
    }

    public void setC_selected(boolean c_selected) {
        this.c_selected = c_selected;
    }

    /**
     * An inner class that is not static, so each instance belongs to an enclosing Products object.
     */
    public class ProductsParent {
        public int id;
        public String name;

        @Override
        public int hashCode() {
            return Objects.hash(id, name);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true; // 引用同一个对象
            if (obj == null || getClass() != obj.getClass()) return false; // 类型检查

            ProductsParent that = (ProductsParent) obj; // 类型转换
            return id == that.id && Objects.equals(name, that.name); // 比较 id 和 name 字段
        }
    }
}
