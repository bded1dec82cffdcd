/*
 * Contract for an object that shows value animations: it accepts values and supplies the particle
 * bitmap and the view to draw in. DelegatingCobiTarget forwards each call to a replaceable target
 * and does nothing, or returns null, while none is set. CobiAnimLayout points it at itself only
 * while attached.
 */
package com.cymerio.bbs.widgets.cobi;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 使对象拥有成为COBI动画显示对象的能力
 */
public interface CobiTarget<Va> {

    /**
     * 当这个方法被调用时代表应当显示这些值的动画
     */
    public void setValues(Va[] values);

    /**
     * 获取一张位图用来动画发射
     */
    public Bitmap getBitmap();

    /**
     * 填充动画的目标视图.
     */
    public View getTargetView();

    /**
     * 简单的实现这个回调接口，转发给当前的目标
     *
     * @param <Va> the value type
     */
    public final static class DelegatingCobiTarget<Va> implements CobiTarget<Va> {

        /**
         * Raw-typed and replaceable at any time; while it is null, setValues does nothing and both
         * getters return null.
         */
        public CobiTarget target;

        @Override
        public final void setValues(Va[] values) {
            if (target == null)
                return;

            // Values are passed through unchanged to the current target.
            target.setValues(values);
        }

        @Override
        public final Bitmap getBitmap() {
            if (target == null)
                return null;

            return target.getBitmap();
        }

        @Override
        public final View getTargetView() {
            if (target == null)
                return null;

            return target.getTargetView();
        }

    }

}
