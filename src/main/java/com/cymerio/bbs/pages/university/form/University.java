/*
 * Data holder for one university; @Keep stops code shrinking from renaming its fields.
 */
package com.cymerio.bbs.pages.university.form;

import androidx.annotation.Keep;

@Keep
public class University {

    public int id;

    public String name;

    public String provinceCode;

}
