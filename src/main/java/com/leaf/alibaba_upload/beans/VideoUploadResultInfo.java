/*
 * An empty type with no fields or methods.
 */
package com.leaf.alibaba_upload.beans;

public class VideoUploadResultInfo {
}
