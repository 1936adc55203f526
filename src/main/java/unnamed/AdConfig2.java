package unnamed;

/**
 * 广告配置类
 */
public class AdConfig2 {
  
    
    /**
     * Nested groups stay null unless filled. GiftAdView substitutes an empty GiftParams when it
     * gets none.
     */
    @up(a = "version")
    public String version;
    @up(a = "gift_params")
    public GiftParams giftParams;
    @up(a = "loading_params")
    public LoadingParams loadingParams;

    @up(a = "exit_params")
    public ExitParams exitParams;

}
