/*
 * Names the three request methods that a request class reports from method().
 */
package app.request;

/**
 * The ordinal is what BaseHttpRequest.enqueue switches on: GET is 1 and POST is 2.
 */
public enum HttpMethod {
    HEAD,
    GET,
    POST
}
