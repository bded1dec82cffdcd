package com.leaf.net.response.beans;
public interface IListThreadItem {}
