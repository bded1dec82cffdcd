package compat;

public final class CutoutCompat {
}
