package vn.me.vfarm.ui;

final class FarmUpdateRunnable implements Runnable {
    private FarmActivity activity;
    private int plantType, growthStage;
    
    FarmUpdateRunnable(FarmActivity activity, int plantType, int growthStage) {
        this.activity = activity;
        this.plantType = plantType;
        this.growthStage = growthStage;
    }
    public void run() {
        // growthStage is cast to byte, so it has to stay within -128..127.
        activity.farmView.refreshCropsOfType(plantType, (byte) growthStage);
    }
}
