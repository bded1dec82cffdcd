// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

/** The address confirmed in an AddressPicker; a level whose wheel is hidden or empty is null. */
public interface OnAddressPickedListener {
    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}
