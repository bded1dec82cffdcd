/*
 * Response holder for the phone-model check result, with no logic of its own.
 */
package com.leaf.net.response.beans;

/**
 * 机型认证结果
 */
public class MobileAuthData {
    /**
     * mobileType 1: the phone is already authenticated.
     */
    public int mobileType;
    public String productImg;
    public String light_pic;
}
