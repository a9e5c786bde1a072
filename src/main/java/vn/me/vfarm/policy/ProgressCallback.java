/*
 * Callback for reporting a progress value with a percentage, and for resetting it.
 */
package vn.me.vfarm.policy;

public interface ProgressCallback {
	public void setProgress(int progress, int percent);
	public void reset();
}
