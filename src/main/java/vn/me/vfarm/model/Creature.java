/*
 * Entity that adds a name, id, price, count and required level.
 */
package vn.me.vfarm.model;

public class Creature extends Entity
{
    public String creatureName;

    public int creatureId;

    public int creaturePrice;

    public int creatureCount = 0;

    public int requiredLevel = 0;
}
