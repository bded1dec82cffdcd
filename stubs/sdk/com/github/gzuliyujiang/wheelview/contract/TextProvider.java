// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelview.contract;

/** An item that gives the text a wheel shows for it (other items show toString()). */
public interface TextProvider {
    String provideText();
}
