/*
 * Online human support agent entry holding only an id and a nickname.
 */
package com.leaf.net.response.beans;

/**
 * 在线人工客服
 */
public class CustomerService {
    public String id;
    public String nickname;
}
