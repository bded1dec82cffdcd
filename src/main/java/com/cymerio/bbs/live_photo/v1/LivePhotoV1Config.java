/*
 * Empty final class; it declares no fields or methods.
 */
package com.cymerio.bbs.live_photo.v1;

public final class LivePhotoV1Config {
}
