package unnamed;

import com.caldador.network.service.StatusService;

/**
 * Starts the background work of the home screen: the connect-apps check of StatusService.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        StatusService.start(AppContextHolder.getContext());
    }
}
