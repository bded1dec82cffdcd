package app.util.concurrent;

import sun.misc.Unsafe;

/**
 * Static helper for a compare-and-set on an object field addressed by an Unsafe offset.
 */
public final class UnsafeCasHelper {

    /**
     * 尝试将对象指定偏移处的字段值原子地设置为给定值。
     * 如果当前值与预期值相等，则该操作将成功。
     * 
     * @param unsafe Unsafe实例，用于直接内存操作
     * @param obj 要操作的对象
     * @param offset 对象中字段的偏移量
     * @param expect 预期的字段当前值
     * @param update 如果预期值匹配，需要设置的新值
     * @return 如果成功设置新值返回true，否则返回false
     */
    public static boolean compareAndSet(Unsafe unsafe, Object obj, long offset, SensorsTracker.Node expect, Object update) {
        // 循环尝试，直到成功设置值或字段值已被改变
        do {
            // 尝试原子地将字段值从预期值更新为新值
            if (unsafe.compareAndSwapObject(obj, offset, expect, update)) {
                // 如果成功更新，返回true，结束循环
                return true;
            }
            // 如果更新失败，检查当前字段值是否已经与预期值不同
            // 如果不同，说明其他线程可能已经修改了值，无需继续尝试
        } while (unsafe.getObject(obj, offset) == expect); // 如果当前值仍然是预期值，继续循环尝试
        
        // 当更新失败且当前值与预期值不同时，放弃并返回false
        return false;
    }
}
