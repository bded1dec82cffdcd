/*
 * Receiving information in camelCase: relation ids, name, phone and address parts.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

@Keep
public class ReceiveInfo {
    public String relationIds;
    public String trueName;
    public String phone;
    public String area;
    public String city;
    public String province;
    public String detailAddress;
}
