package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.MedalData;

import java.util.List;

import adapter.SimpleAdapter;

/**
 * Has no behaviour of its own beyond SimpleAdapter.
 */
public final class MedalAdapter extends SimpleAdapter<List<MedalData>, MedalData> {
}
