package vn.me.vfarm.model;

import java.util.ArrayList;

/**
 * Quản lý nông trại
 */
public final class FarmManager
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FarmManager instance;

    /** Số khu đất có thể sử dụng */
    public byte plotCapacity = 16;

    /** Số ô đất hiện thời mở khoá */
    public byte activePlots = 6;

    /**
     * One hundred flags, all false after initSlots.
     */
    private boolean[] slotUsed;

    public ArrayList plots;

    public boolean needsSave;

    private FarmManager()
    {
        plots = new ArrayList();

        initSlots();
    }

    public static FarmManager getInstance()
    {
        if (instance == null)
        {
            instance = new FarmManager();
        }
        return instance;
    }

    private void initSlots()
    {
        slotUsed = new boolean[100];
        for (int i = 0; i < 100; i++)
        {
            slotUsed[i] = false;
        }
    }

    public FieldPlot getPlot(int index)
    {
        // Returns null when index is at or past the list size.
        return plots.size() > index ? (FieldPlot) plots.get(index) : null;
    }

    /**
     * Tìm  plot gắn với id slotIndex
     * 
     * @param slotIndex
     * @return
     */
    public FieldPlot findPlotById(int slotIndex)
    {
        FieldPlot fieldPlot = null;
        // Searches only the first activePlots entries, so plots must hold at least that many.
        for (int i = 0; i < activePlots; i++)
        {
            fieldPlot = (FieldPlot) plots.get(i);
            if (fieldPlot.slotIndex == slotIndex) { return fieldPlot; }
        }
        return null;
    }
}
