package net.zenvotro.component.fvview;

/**
 * Base of the FV views that load a menu-tree node and show its children (lists, grids,
 * galleries); it has the same lifecycle as every FV view.
 */
public abstract class ListFVView extends AbstractFVView {
}
