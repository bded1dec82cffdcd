/*
 * A saved receiving address with name, phone, region and default flag, all stored as strings, and
 * the class is Serializable.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ReceiveAddressData implements Serializable {
    public String id;
    public String relation_ids;
    public String true_name;
    public String phone;
    public String area;
    public String province;
    public String city;
    public String detail_address;
    public String is_default;

    /**
     * Holds a product id alongside the address fields.
     */
    public String cs_productId;
}
