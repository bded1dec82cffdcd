/*
 * Delivers a tapped medal to a replaceable listener through MedalItemCallback, which ignores taps
 * while none is set.
 */
package dormedor;

import com.leaf.net.response.beans.AllMedalData;

public interface MedalItemListener {

    void onMedalItemClick(AllMedalData.AllMedal medal);

    /**
     * Forwards to listener; without one clicks are ignored.
     */
    final class MedalItemCallback implements MedalItemListener {

        public MedalItemListener listener;

        @Override
        public void onMedalItemClick(AllMedalData.AllMedal medal) {
            // The field is read once into target, so clearing listener during a tap cannot turn
            // the forward into a null call.
            MedalItemListener target = listener;
            if (target == null) {
                return;
            }
            target.onMedalItemClick(medal);
        }
    }
}
