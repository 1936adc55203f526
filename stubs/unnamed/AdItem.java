/*
 * Stand-in for the native ad SDK's ad entry (one app-wall / native ad).
 */
package unnamed;

public class AdItem {
    public String title;
    public String packageName;
    public String iconUrl;
    public String imageUrl;
    public String videoUrl;
}
