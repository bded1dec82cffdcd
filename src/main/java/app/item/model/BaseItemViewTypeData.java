/*
 * Holds one adapter list item: a fixed view type plus mutable data, source data, message code and
 * extra payload. THIS lets the setter return the subclass type.
 */
package app.item.model;

import app.thread.ThreadDetailsState;

import delegate.AdapterDelegate;

/**
 * 基础项目view类型数据类
 * 该类用于封装列表项的数据和信息，支持泛型设计以适应不同类型的数据
 * 
 * @param <ID> 数据项的类型参数，表示itemData的类型
 * @param <THIS> 自引用泛型参数，表示当前类的类型
 */
public class BaseItemViewTypeData<ID, THIS extends BaseItemViewTypeData<ID, THIS>> implements AdapterDelegate<BaseItemViewTypeData<ID, THIS>> {

    /**
     * 项目view类型，用于标识不同的列表项视图类型
     * 该字段为final，创建后不可修改
     */
    public final int itemType;
    
    /**
     * 项目数据
     * 类型由泛型参数ID决定
     */
    public ID itemData;
    
    /**
     * 项目源数据
     */
    public Object itemSourceData;

    public int itemMsg;

    /**
     * 项目额外属性
     */
    public Object itemExtra;
    
    /**
     * 构造函数
     * 
     * @param itemType 项目view类型
     */
    public BaseItemViewTypeData(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 设置项目数据，支持链式调用
     * 
     * @param itemData 要设置的项目数据
     * @return 返回当前实例
     */
    public BaseItemViewTypeData setItemData(ThreadDetailsState itemData) {
        // The casts are unchecked, so an ID or THIS other than what the caller assumes fails only
        // where the value is later used.
        this.itemData = (ID) itemData;
        return (THIS) this;
    }

    @Override
    public final String toString() {
        // Leaves out itemExtra and writes the fixed text null for itemMsg.
        return "BaseItemViewTypeData{" +
                "itemType=" + itemType +
                ", itemData=" + itemData +
                ", itemSourceData=" + itemSourceData +
                ", itemMsg='" + "null" + '\'' +
                '}';
    }

}
