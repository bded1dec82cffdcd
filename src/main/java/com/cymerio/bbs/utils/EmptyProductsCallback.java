/*
 * A MachineTypeCallback whose success and failure handlers both do nothing, for callers that must
 * supply one but ignore the outcome.
 */
package com.cymerio.bbs.utils;

import com.leaf.net.response.beans.Products;

import java.util.List;

/**
 * 空实现的 MachineUtil 回调。
 */
public final class EmptyProductsCallback implements MachineUtil.MachineTypeCallback {
    @Override
    public void onSuccess(final List<Products> result) {
    }

    @Override
    public void onFailure() {
    }
}
