/*
 * Type with no fields that only implements INoProguard.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class NewProductTask implements INoProguard {
}
