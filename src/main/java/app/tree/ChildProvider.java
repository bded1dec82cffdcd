/*
 * Contract for producing the list of child view-type items under a parent value.
 */
package app.tree;

import java.util.List;

import app.item.model.BaseItemViewTypeData;

public interface ChildProvider<D, ID, IVD extends BaseItemViewTypeData<ID, IVD>> {
    List<IVD> listChildren(D parent);
}
