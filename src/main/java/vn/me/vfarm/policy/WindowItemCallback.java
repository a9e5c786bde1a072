/*
 * Callback for managing FieldPlot items in a window: adding, removing, selecting, focusing,
 * expanding, collapsing, enabling, disabling, updating with addSpeed and addBoost values, plus
 * hide and show2.
 */
package vn.me.vfarm.policy;

import vn.me.vfarm.model.FieldPlot;

public interface WindowItemCallback {
	public void addItem(FieldPlot fieldPlot);
	public void removeItem(FieldPlot field);
	public void hide();
	public void show2();
	public void selectItem(FieldPlot field);
	public void focusItem(FieldPlot field);
	public void expandItem(FieldPlot field);
	public void collapseItem(FieldPlot field);
	public void enableItem(FieldPlot field);
	public void disableItem(FieldPlot field);
	public void updateItem(FieldPlot field, int addSpeed, int addBoost);
}
