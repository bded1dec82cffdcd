/*
 * Declares a type with no fields or methods.
 */
package com.leaf.net.response.beans;

public class RecommendUserData {

}
