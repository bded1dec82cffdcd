/*
 * Defines what a form item asks of its owner: whether the form is editable, whether required items
 * show a star, and how to pick an image for an image item. ThreadFormHostDelegate forwards each
 * call to an assignable target and returns false or does nothing while none is set.
 */
package com.cymerio.bbs.thread.details.forms;

/**
 * 表单接口
 */
public interface ThreadFormHost {
    boolean isOptable();
    boolean isNeedShowStar();
    void pickImage(String type, ImageFormItem imageHolder);

    final class ThreadFormHostDelegate implements ThreadFormHost {

        /**
         * Target of the forwarded calls; it may stay null.
         */
        public ThreadFormHost delegate;
        @Override
        public boolean isOptable() {
            if(null == delegate) {
                return false;
            }
            return delegate.isOptable();
        }

        @Override
        public boolean isNeedShowStar() {
            if(null == delegate) {
                return false;
            }
            return delegate.isNeedShowStar();
        }

        @Override
        public void pickImage(String type, ImageFormItem imageHolder) {
            if(null == delegate) {
                return;
            }
            delegate.pickImage(type, imageHolder);
        }
    }
}
