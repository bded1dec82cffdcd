package delegate;

/**
 * 列表数据源：Adapter（或条目数据）以此类型把自己交给调用方，T 为实现者自身的类型。
 */
public interface AdapterDelegate<T> {
}
