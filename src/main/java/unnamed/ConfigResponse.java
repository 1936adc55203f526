package unnamed;

public class ConfigResponse{
    /**
     * Outer wrapper; the whole ad configuration sits under the data key.
     */
    @up(a = "data")
    public AdConfig2 data;

}
