/*
 * Rebuilds a media Format from a Bundle field by field, taking each missing value from
 * Format.DEFAULT, and as a listener event notifies a PlaybackEventListener of an input format
 * change. It also maps small integer codes to standard Java system property names. The class keeps
 * no fields, so fromBundle, invoke and systemPropertyKey share no state and one instance can serve
 * both roles.
 */
package app.util2;

import android.os.Bundle;

import analytics.PlaybackEventListener;

import decoder.ReuseEvaluation;

import drm.DrmInitData;

import java.util.ArrayList;

import media.Bundleable;
import media.Format;

import mediautil.BundleableUtil;
import mediautil.ListenerSet;
import mediautil.Util;

import metadata.Metadata;

import video.ColorInfo;

public final class BundleConfigParser implements Bundleable.Creator, ListenerSet.Event {

  @Override
  public void invoke(Object paramObject) {
    // The event target must be a PlaybackEventListener or the cast fails; the plain format-change
    // callback runs before the variant with reuse information.
    PlaybackEventListener localListener = (PlaybackEventListener) paramObject;
    localListener.onInputFormatChanged();
    localListener.onInputFormatChangedWithReuse();
  }

  @Override
  public Bundleable fromBundle(Bundle paramBundle) {
    // The builder is filled below from the bundle or, when a key is absent, from the matching
    // field of Format.DEFAULT.
    Format.Builder localBuilder = new Format.Builder();
    if (paramBundle != null) {
      ClassLoader classLoader = BundleableUtil.class.getClassLoader();
      // read only to touch Util; the value is not used
      int sdkInt = Util.SDK_INT;
      // Setting the class loader to the one that loaded BundleableUtil lets the getParcelable
      // calls below unmarshal Metadata and DrmInitData.
      paramBundle.setClassLoader(classLoader);
    }
    Format localFormat = Format.DEFAULT;
    // String fields use a null check instead of a default argument, so a key stored with a null
    // value also falls back to DEFAULT.
    String id = paramBundle.getString(Format.FIELD_ID);
    if (id == null) {
      id = localFormat.id;
    }
    localBuilder.id = id;
    id = paramBundle.getString(Format.FIELD_LABEL);
    if (id == null) {
      id = localFormat.label;
    }
    localBuilder.label = id;
    id = paramBundle.getString(Format.FIELD_LANGUAGE);
    if (id == null) {
      id = localFormat.language;
    }
    localBuilder.language = id;
    localBuilder.selectionFlags = paramBundle.getInt(Format.FIELD_SELECTION_FLAGS, localFormat.selectionFlags);
    localBuilder.roleFlags = paramBundle.getInt(Format.FIELD_ROLE_FLAGS, localFormat.roleFlags);
    localBuilder.averageBitrate = paramBundle.getInt(Format.FIELD_AVERAGE_BITRATE, localFormat.averageBitrate);
    localBuilder.peakBitrate = paramBundle.getInt(Format.FIELD_PEAK_BITRATE, localFormat.peakBitrate);
    id = paramBundle.getString(Format.FIELD_CODECS);
    if (id == null) {
      id = localFormat.codecs;
    }
    localBuilder.codecs = id;
    Metadata metadata = (Metadata) paramBundle.getParcelable(Format.FIELD_METADATA);
    if (metadata == null) {
      metadata = localFormat.metadata;
    }
    localBuilder.metadata = metadata;
    id = paramBundle.getString(Format.FIELD_CONTAINER_MIME_TYPE);
    if (id == null) {
      id = localFormat.containerMimeType;
    }
    localBuilder.containerMimeType = id;
    id = paramBundle.getString(Format.FIELD_SAMPLE_MIME_TYPE);
    if (id == null) {
      id = localFormat.sampleMimeType;
    }
    localBuilder.sampleMimeType = id;
    localBuilder.maxInputSize = paramBundle.getInt(Format.FIELD_MAX_INPUT_SIZE, localFormat.maxInputSize);
    // Initialization data is stored as separate byte arrays under keys ending in an underscore and
    // a base-36 index, e.g. index 0 gives suffix "0", 10 gives "a", 36 gives "10"; reading stops
    // at the first missing index, so entries after a gap are not read.
    ArrayList initializationData = new ArrayList();
    int i = 0;
    for (; ; ) {
      StringBuilder key = new StringBuilder();
      key.append(Format.FIELD_INITIALIZATION_DATA);
      key.append("_");
      key.append(Integer.toString(i, 36));
      byte[] data = paramBundle.getByteArray(key.toString());
      if (data == null) {
        break;
      }
      initializationData.add(data);
      i += 1;
    }
    localBuilder.initializationData = initializationData;
    // Unlike most fields here, DRM data and projection data have no DEFAULT fallback and stay null
    // when their keys are absent.
    localBuilder.drmInitData = ((DrmInitData) paramBundle.getParcelable(Format.FIELD_DRM_INIT_DATA));
    localBuilder.subsampleOffsetUs = paramBundle.getLong(Format.FIELD_SUBSAMPLE_OFFSET_US, localFormat.subsampleOffsetUs);
    localBuilder.width = paramBundle.getInt(Format.FIELD_WIDTH, localFormat.width);
    localBuilder.height = paramBundle.getInt(Format.FIELD_HEIGHT, localFormat.height);
    localBuilder.frameRate = paramBundle.getFloat(Format.FIELD_FRAME_RATE, localFormat.frameRate);
    localBuilder.rotationDegrees = paramBundle.getInt(Format.FIELD_ROTATION_DEGREES, localFormat.rotationDegrees);
    localBuilder.pixelWidthHeightRatio = paramBundle.getFloat(Format.FIELD_PIXEL_WIDTH_HEIGHT_RATIO, localFormat.pixelWidthHeightRatio);
    localBuilder.projectionData = paramBundle.getByteArray(Format.FIELD_PROJECTION_DATA);
    localBuilder.stereoMode = paramBundle.getInt(Format.FIELD_STEREO_MODE, localFormat.stereoMode);
    // Color info is a nested bundle decoded by ColorInfo's own creator; when it is absent the
    // builder keeps its own initial value.
    Bundle colorInfoBundle = paramBundle.getBundle(Format.FIELD_COLOR_INFO);
    if (colorInfoBundle != null) {
      localBuilder.colorInfo = ((ColorInfo) ColorInfo.CREATOR.fromBundle(colorInfoBundle));
    }
    localBuilder.channelCount = paramBundle.getInt(Format.FIELD_CHANNEL_COUNT, localFormat.channelCount);
    localBuilder.sampleRate = paramBundle.getInt(Format.FIELD_SAMPLE_RATE, localFormat.sampleRate);
    localBuilder.pcmEncoding = paramBundle.getInt(Format.FIELD_PCM_ENCODING, localFormat.pcmEncoding);
    localBuilder.encoderDelay = paramBundle.getInt(Format.FIELD_ENCODER_DELAY, localFormat.encoderDelay);
    localBuilder.encoderPadding = paramBundle.getInt(Format.FIELD_ENCODER_PADDING, localFormat.encoderPadding);
    localBuilder.accessibilityChannel = paramBundle.getInt(Format.FIELD_ACCESSIBILITY_CHANNEL, localFormat.accessibilityChannel);
    localBuilder.tileCountHorizontal = paramBundle.getInt(Format.FIELD_TILE_COUNT_HORIZONTAL, localFormat.tileCountHorizontal);
    localBuilder.tileCountVertical = paramBundle.getInt(Format.FIELD_TILE_COUNT_VERTICAL, localFormat.tileCountVertical);
    localBuilder.cryptoType = paramBundle.getInt(Format.FIELD_CRYPTO_TYPE, localFormat.cryptoType);
    return new Format(localBuilder);
  }

  public BundleConfigParser() {}

  public BundleConfigParser(PlaybackEventListener.EventInfo eventInfo, Format format,
      ReuseEvaluation evaluation) {}

  /**
   * Maps codes 1 to 28 to standard Java system property keys, e.g. 20 gives "os.name" and 28 gives
   * "user.dir"; any other code reaches throw null, which throws a NullPointerException.
   */
  public static String systemPropertyKey(int paramInt) {
    if (paramInt == 1) {
      return "java.version";
    }
    if (paramInt == 2) {
      return "java.vendor";
    }
    if (paramInt == 3) {
      return "java.vendor.url";
    }
    if (paramInt == 4) {
      return "java.home";
    }
    if (paramInt == 5) {
      return "java.vm.specification.version";
    }
    if (paramInt == 6) {
      return "java.vm.specification.vendor";
    }
    if (paramInt == 7) {
      return "java.vm.specification.name";
    }
    if (paramInt == 8) {
      return "java.vm.version";
    }
    if (paramInt == 9) {
      return "java.vm.vendor";
    }
    if (paramInt == 10) {
      return "java.vm.name";
    }
    if (paramInt == 11) {
      return "java.specification.version";
    }
    if (paramInt == 12) {
      return "java.specification.vendor";
    }
    if (paramInt == 13) {
      return "java.specification.name";
    }
    if (paramInt == 14) {
      return "java.class.version";
    }
    if (paramInt == 15) {
      return "java.class.path";
    }
    if (paramInt == 16) {
      return "java.library.path";
    }
    if (paramInt == 17) {
      return "java.io.tmpdir";
    }
    if (paramInt == 18) {
      return "java.compiler";
    }
    if (paramInt == 19) {
      return "java.ext.dirs";
    }
    if (paramInt == 20) {
      return "os.name";
    }
    if (paramInt == 21) {
      return "os.arch";
    }
    if (paramInt == 22) {
      return "os.version";
    }
    if (paramInt == 23) {
      return "file.separator";
    }
    if (paramInt == 24) {
      return "path.separator";
    }
    if (paramInt == 25) {
      return "line.separator";
    }
    if (paramInt == 26) {
      return "user.name";
    }
    if (paramInt == 27) {
      return "user.home";
    }
    if (paramInt != 28) {
      throw null;
    }
    return "user.dir";
  }
  

}
