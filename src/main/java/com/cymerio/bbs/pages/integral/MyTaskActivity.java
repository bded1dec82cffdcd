/*
 * Hosts the task screen in a container activity. The launch string passes through parseData
 * unchanged and becomes the fragment's score argument. The back key is handed to that fragment,
 * and the activity closes itself when the event bus delivers code 65284.
 */
package com.cymerio.bbs.pages.integral;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

/**
 * @description: 我的任务
 */
public class MyTaskActivity extends IQOOBaseFragmentContainerActivity {

    public static final int MY_TASK_DEFAULT_VALUE = 0;


    @Override
    public final BaseFragment createFragment(Object customArgument) {
        // parseData returns its string unchanged, so the argument that arrives here is expected to
        // be that String; any other type fails with ClassCastException at this cast.
        String score = (String) customArgument;
        return MyTaskFragment.createFragment(score);
    }

    @Override
    public final Object parseData(String score) {
        return score;
    }

    @Override
    public final boolean consumeBackKeyUp() {
        BaseFragment baseFragment = fragment;
        // Only a MyTaskFragment has the custom back handling; with any other fragment this returns
        // false and the key is not consumed here.
        if (baseFragment != null && baseFragment instanceof MyTaskFragment) {
            return ((MyTaskFragment) baseFragment).dealCustomKeyBackUp();
        }
        return false;
    }


    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int eventCode = event.getCode();
                // Every other event code is ignored.
                if (eventCode == 65284) {
                    finish();
                }
            }
        };
    }

}
