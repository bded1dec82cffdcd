package compat;

public final class WindowCompat {
}
