package isy.minoriko.saien.mld;

/**
 * 自動生成
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
