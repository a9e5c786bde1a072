/*
 * Holds a title and url, with version set to a constant by the constructor.
 */
package vn.me.vfarm.model;

public final class VersionInfo
{
    public int version;

    private String url;

    public String title;

    public VersionInfo(String title, String url)
    {
        this.title = title;
        version = 19123;
        this.url = url;
    }
}
