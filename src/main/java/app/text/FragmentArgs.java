/*
 * Every put method goes through argumentsOf, which reuses the fragment's arguments Bundle or
 * creates and attaches one. Values put in several calls therefore collect in the same Bundle. The
 * many alias names only delegate to putString or putInt, and the int variants take the value
 * first. Returning the fragment lets a fragment be created and filled in one expression.
 */
package app.text;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Puts values into a fragment's arguments, creating the arguments Bundle when the fragment has
 * none yet. Each call returns the fragment it was given.
 */
public final class FragmentArgs {

    private FragmentArgs() {
    }

    private static Bundle argumentsOf(Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            // Attached before anything is put, so the following put writes into the Bundle the
            // fragment already holds. Fragment.setArguments throws IllegalStateException once the
            // fragment's state is saved, so the first put on a fragment without arguments must
            // come before that.
            fragment.setArguments(arguments);
        }
        return arguments;
    }

    public static <F extends Fragment> F putString(F fragment, String key, String value) {
        // A key that is already present is overwritten, and a null value is stored as a null
        // entry.
        argumentsOf(fragment).putString(key, value);
        return fragment;
    }

    public static <F extends Fragment> F putStringArg(F fragment, String key, String value) {
        return putString(fragment, key, value);
    }

    public static <F extends Fragment> F putArg(F fragment, String key, String value) {
        return putString(fragment, key, value);
    }

    public static <F extends Fragment> F putArgument(F fragment, String key, String value) {
        return putString(fragment, key, value);
    }

    public static <F extends Fragment> F put(F fragment, String key, String value) {
        return putString(fragment, key, value);
    }

    /**
     * The argument order differs from the string variants: the int value comes first, then the
     * fragment and key.
     */
    public static <F extends Fragment> F putInt(int value, F fragment, String key) {
        argumentsOf(fragment).putInt(key, value);
        return fragment;
    }

    public static <F extends Fragment> F putIntArg(int value, F fragment, String key) {
        return putInt(value, fragment, key);
    }

    public static <F extends Fragment> F putIntArgument(int value, F fragment, String key) {
        return putInt(value, fragment, key);
    }

    public static <F extends Fragment> F putArg(int value, F fragment, String key) {
        return putInt(value, fragment, key);
    }

    public static <F extends Fragment> F putArgument(int value, F fragment, String key) {
        return putInt(value, fragment, key);
    }

    public static <F extends Fragment> F put(int value, F fragment, String key) {
        return putInt(value, fragment, key);
    }

    public static <F extends Fragment> F putBoolean(F fragment, String key, boolean value) {
        argumentsOf(fragment).putBoolean(key, value);
        return fragment;
    }

    /**
     * Adds all values of bundle to the fragment's arguments.
     */
    public static <F extends Fragment> F putArguments(F fragment, Bundle bundle) {
        // A null bundle leaves the fragment untouched and does not even create arguments. putAll
        // overwrites keys that are already present.
        if (bundle != null) {
            argumentsOf(fragment).putAll(bundle);
        }
        return fragment;
    }

    /**
     * Replaces the fragment's arguments with bundle.
     */
    public static <F extends Fragment> F setArguments(F fragment, Bundle bundle) {
        // Unlike the other methods, this replaces the arguments instead of merging into them. A
        // null bundle clears them.
        fragment.setArguments(bundle);
        return fragment;
    }
}
