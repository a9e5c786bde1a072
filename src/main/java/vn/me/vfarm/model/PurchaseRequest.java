/*
 * Built once per filter and passed in arrays to setFilters or bindItems. The fields stay public
 * and mutable.
 */
package vn.me.vfarm.model;

/**
 * A reply filter: packet type, result code and sub code; -1 in resultCode or subCode means any.
 */
public class PurchaseRequest
{
    public int packetType;

    public int resultCode;

    public int subCode;

    public PurchaseRequest(int packetType, int resultCode, int subCode)
    {
        this.packetType = packetType;
        this.resultCode = resultCode;
        this.subCode = subCode;
    }
}
