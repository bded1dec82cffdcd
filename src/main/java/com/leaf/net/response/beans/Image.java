package com.leaf.net.response.beans;
public class Image {}
