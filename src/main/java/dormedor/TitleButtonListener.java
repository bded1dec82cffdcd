/*
 * Callback for a button click on a title row, plus a forwarder that hands the title to a swappable
 * delegate or drops the call while none is set.
 */
package dormedor;

import com.leaf.net.response.beans.TitleListBean;

public interface TitleButtonListener {

    void onItemButtonClick(TitleListBean.MyTitle title);

    final class Forwarder implements TitleButtonListener {

        public TitleButtonListener delegate;


        @Override
        public void onItemButtonClick(TitleListBean.MyTitle title) {
            TitleButtonListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onItemButtonClick(title);

        }
    }
}
