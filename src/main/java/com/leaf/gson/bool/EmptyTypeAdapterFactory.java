/*
 * Gson TypeAdapterFactory that declines every type, so registering it leaves Gson's adapter lookup
 * as it was.
 */
package com.leaf.gson.bool;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Factory that never supplies an adapter: returning null makes Gson try the next factory for every
 * type.
 */
class EmptyTypeAdapterFactory implements TypeAdapterFactory {

	@Override
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		type.getRawType();
		return null;
	}

}
