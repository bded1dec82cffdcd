/*
 * Holds a filled-in form as the response carries it; it has no logic, and how values is read
 * depends on each field's type.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * 消息盒子表单的答卷
 */
public class MessageBoxAnswerData {

    /**
     * 表单的填写项，依次显示
     */
    public List<Field> form;

    /**
     * 表单中的一个填写项
     */
    public static class Field {
        public String name;
        /**
         * "input"、"radio"、"checkbox"
         */
        public String type;
        /**
         * isRequired stays the string from the response and is not parsed into a boolean.
         */
        public String isRequired;
        /**
         * 已填的值：文字，单选的序号，或多选的序号列表
         */
        public Object values;
        public List<String> options;
    }
}
