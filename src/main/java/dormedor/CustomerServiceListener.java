/*
 * Defines the item-tap and customer-service callbacks for a list of items of type T, plus an agent
 * that forwards each one only while a target is set.
 */
package dormedor;

/**
 * 任务/奖品列表项的回调：点击一项、点击“联系客服”；isTasksEnded 为真时列表不再响应任务点击。
 */
public interface CustomerServiceListener<T> {

    void onItemClick(T item, int position);

    void onItemCustomerServiceClick();

    /**
     * Defaults to false, so an implementer that does not override it never reports the tasks as
     * ended.
     */
    default boolean isTasksEnded() {
        return false;
    }

    /**
     * Adapter 持有它而不是页面本身；页面销毁时把 target 置空，之后的回调什么也不做。
     */
    final class ItemCallbackAgent<T> implements CustomerServiceListener<T> {
        public CustomerServiceListener<T> target;

        @Override
        public void onItemClick(T item, int position) {
            // Copying the field into a local means a target cleared between the null check and the
            // call cannot cause a NullPointerException.
            CustomerServiceListener<T> target = this.target;
            if (target != null) {
                target.onItemClick(item, position);
            }
        }

        @Override
        public void onItemCustomerServiceClick() {
            CustomerServiceListener<T> target = this.target;
            if (target != null) {
                target.onItemCustomerServiceClick();
            }
        }

        @Override
        public boolean isTasksEnded() {
            CustomerServiceListener<T> target = this.target;
            // With no target this reports false, the same as the interface default.
            return target != null && target.isTasksEnded();
        }
    }
}
