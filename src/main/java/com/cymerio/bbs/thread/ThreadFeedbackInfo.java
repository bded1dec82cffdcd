/*
 * Public-field data holder for thread feedback: device and contact strings, numeric problem and
 * product ids, solve status, and nested Problems and Products objects.
 */
package com.cymerio.bbs.thread;

import com.leaf.base.INoProguard;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.Products;

public class ThreadFeedbackInfo implements INoProguard {
    public String sysVersion;
    public String phone;
    public int problemId;
    public int productId;
    public String logExtraction;
    public String imei;
    public String solveId;
    public String solveState;
    public Problems problem;
    public String canSolve;
    public Products product;
}
