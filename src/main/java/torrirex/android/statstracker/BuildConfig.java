package torrirex.android.statstracker;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
