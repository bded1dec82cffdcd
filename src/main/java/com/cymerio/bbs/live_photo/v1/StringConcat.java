package com.cymerio.bbs.live_photo.v1;
public class StringConcat {}
