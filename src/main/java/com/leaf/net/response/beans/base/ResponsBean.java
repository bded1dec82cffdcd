/*
 * Response envelope that carries a typed Data payload on top of SimpleResponse's code, message,
 * request id, time and Meta.
 */
package com.leaf.net.response.beans.base;

public class ResponsBean<T> extends SimpleResponse {
	public T Data;

	@Override
	public String toString() {
		return "ResponsBean{" +
				"Data=" + Data +
				", Code=" + Code +
				", Message='" + Message + '\'' +
				", RequestId='" + RequestId + '\'' +
				", RequestTime='" + RequestTime + '\'' +
				'}';
	}
}
