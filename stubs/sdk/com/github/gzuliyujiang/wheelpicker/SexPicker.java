// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.entity.GenderEntity;

import java.util.ArrayList;
import java.util.List;

/** An option picker of genders ({@link GenderEntity}): male and female, with "not told" when asked for. */
public class SexPicker extends OptionPicker {

    public SexPicker(Activity activity) {
        super(activity);
        setData(provideData(false));
    }

    /** Refills the wheel with or without the "not told" option. */
    public void setIncludeSecrecy(boolean includeSecrecy) {
        setData(provideData(includeSecrecy));
    }

    protected List<GenderEntity> provideData(boolean includeSecrecy) {
        List<GenderEntity> data = new ArrayList<>();
        if (includeSecrecy) {
            data.add(new GenderEntity("0", "保密"));
        }
        data.add(new GenderEntity("1", "男"));
        data.add(new GenderEntity("2", "女"));
        return data;
    }
}
