package cn.evvera;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
