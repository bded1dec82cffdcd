/*
 * Plain holder for one cached response. The expired field has no column in the cache table and
 * starts as false.
 */
package app.entity;

import app.http.HttpHeaders;

import java.io.Serializable;

/**
 * One row of the cache table: the cache key, its expiry time, the response headers and the data.
 */
public class CacheEntry<T> implements Serializable {
    public String key;
    public long localExpire;
    public HttpHeaders responseHeaders;
    public T data;
    public boolean expired;
}
