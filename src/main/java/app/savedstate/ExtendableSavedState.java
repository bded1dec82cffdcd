/*
 * Parcelable view saved state that carries, next to the superclass state, a map from string keys
 * to Bundles. writeToParcel writes the super state, the entry count, the keys and then the
 * Bundles, and the parcel constructor reads them back in that order.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {

    public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {

        @Override
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel source) {
            // The plain overload has no loader to hand on, so it supplies null.
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        int size = source.readInt();

        // The arrays are sized to the stored count first, because readStringArray and
        // readTypedArray fill a given array in place. For example, a count of 2 reads two keys and
        // then two Bundles, giving two entries.
        String[] keys = new String[size];
        source.readStringArray(keys);
        final Bundle[] bundles = new Bundle[size];
        source.readTypedArray(bundles, Bundle.CREATOR);

        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; ++i)
            states.put(keys[i], bundles[i]);
    }

    // Only usable when restored from a parcel; this constructor always fails.
    public ExtendableSavedState() {
        super(AbsSavedState.EMPTY_STATE);
        throw null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);

        SimpleArrayMap<String, Bundle> states = this.states;
        int size = states.size();
        out.writeInt(size);

        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        // Keys and values are copied by index into parallel arrays, so keys[i] and bundles[i] stay
        // paired for the reader. An empty map writes a count of 0 and two empty arrays.
        for (int i = 0; i < size; ++i) {
            keys[i] = states.keyAt(i);
            bundles[i] = states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(bundles, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }
}
