/*
 * Plain holder for a quest's id, title, progress, goal, reward and step list.
 */
package vn.me.vfarm.model;

import java.util.ArrayList;

public final class Quest
{
    public int questId;

    public String title;

    public int progress;

    public int goal;

    public int reward;

    public ArrayList steps;
}
