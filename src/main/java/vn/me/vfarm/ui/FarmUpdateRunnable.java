package vn.me.vfarm.ui;

final class FarmUpdateRunnable implements Runnable {
    private FarmActivity activity;
    private int row, col;
    
    FarmUpdateRunnable(FarmActivity activity, int firstRow, int firstCol) {
        this.activity = activity;
        row = firstRow;
        col = firstCol;
    }
    public void run() {
        // col is cast to byte, so it has to stay within -128..127.
        activity.farmView.refreshCropsOfType(row, (byte) col);
    }
}
