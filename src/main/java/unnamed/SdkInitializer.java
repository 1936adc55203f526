/*
 * Starts CommonSdk, ChargerSdk, CleanerSdk and CoverSdk, and optionally InnerSdk, from one
 * SdkConfig. The analytics events of all of them go to a single EventCallback. init checks its
 * arguments and takes the application context. It then initialises each SDK in a fixed order,
 * giving each an adapter that forwards events to the callback. SdkConfig and its builder collect
 * the settings. setDebugMode sets the debug flag of the four sub-SDKs but not of InnerSdk.
 */
package unnamed;

import android.content.Context;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.dot.InnerEventsListenner;
import com.google.android.gms.charger.ChargerSdk;
import com.google.android.gms.cleaner.CleanerSdk;
import com.google.android.gms.common.CommonSdk;
import com.google.android.gms.common.util.StringUtil;
import com.google.android.gms.cover.CoverSdk;

public class SdkInitializer {

    /**
     * Removes only one trailing slash: "host/api/" becomes "host/api", and "host/api//" becomes
     * "host/api/". A null URL is returned as null.
     */
    private static String trimTrailingSlash(String url) {
        if (url != null && url.endsWith("/")) {
            return url.substring(0, url.length()-1);
        }

        return url;
    }

    /**
     * Immutable settings for init. baseUrl is stored without a trailing slash.
     */
    public static class SdkConfig {
        public final String baseUrl;
        public final String appId;
        public final String channel;
        /**
         * When false, init skips InnerSdk entirely.
         */
        public final boolean innerEnabled;
        public final String secret;
        public final String partner;
        /**
         * A non-empty extraId makes init use the InnerSdk overload that also takes extraName,
         * extraTag and extraSecret.
         */
        public final String extraId;
        public final String extraName;
        public final String extraTag;
        public final String extraSecret;

        public SdkConfig(String baseUrl, String appId,
                         String channel, String secret, boolean innerEnabled,
                         String partner,String extraId,String extraName,String extraTag,String extraSecret) {
            this.baseUrl = trimTrailingSlash(baseUrl);
            this.appId = appId;
            this.channel = channel;
            this.secret = secret;
            this.innerEnabled = innerEnabled;
            this.partner = partner;
            this.extraId = extraId;
            this.extraName = extraName;
            this.extraTag = extraTag;
            this.extraSecret = extraSecret;
        }

        /**
         * A mutable builder. Each call to build copies the current values into a new SdkConfig, so
         * the builder can be reused.
         */
        public static class SdkConfigBuilder {
            private String baseUrl;
            private String appId;
            private String channel;
            private String secret;
            private String partner;
            private String extraId;
            private String extraName;
            private String extraTag;
            private String extraSecret;
            /**
             * Defaults to true. build passes it on as it is, and does the same with partner and
             * the extra fields, which start as null.
             */
            private boolean innerEnabled = true;

            public SdkConfig build() {
                return new SdkConfig(
                        this.baseUrl, this.appId, this.channel, this.secret,this.innerEnabled,
                        this.partner,this.extraId,this.extraName,this.extraTag,this.extraSecret);
            }

            public SdkConfigBuilder setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
                return this;
            }

            public SdkConfigBuilder setAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public SdkConfigBuilder setChannel(String channel) {
                this.channel = channel;
                return this;
            }

            public SdkConfigBuilder setSecret(String secret) {
                this.secret = secret;
                return this;
            }
        }
    }

    /**
     * The single receiver for the events of every SDK that init starts.
     */
    public static interface EventCallback {
        void sendEvent(String eventCategory,
                        String eventAction,
                        String eventLabel,
                        String extraKey1,
                        String extraValue1,
                        String extraValue2);

        /**
         * The sub-SDK adapters have no count of their own, so they always pass 1 as the value.
         */
        void sendCountableEvent(String eventCategory,
                                 String eventAction,
                                 String eventLabel,
                                 int value);
    }

    public static void init(
            Context context,
            final SdkConfig config,
            final EventCallback callback) {

        // This is checked before anything starts, so a rejected call has initialised no SDK.
        if (context == null || config == null || callback ==null) {
            throw new IllegalArgumentException("can't be null!");
        }

        final String baseUrl = config.baseUrl;
        final String appId = config.appId;
        final String channel = config.channel;
        final String secret = config.secret;
        final String partner = config.partner;
        // Only baseUrl and appId are required here. channel, secret and partner may be null and
        // are passed on as they are. An empty baseUrl passes this check.
        if (baseUrl == null ||
                appId == null) {
            throw new IllegalArgumentException("configuration value can't be null!");
        }

        // init common sdk
        Context appContext = context.getApplicationContext();

        // CommonSdk gets only the context and the analytics adapter, not the server settings the
        // other three SDKs receive.
        CommonSdk.init(appContext, null, null,
                new CommonSdk.AnalyticsProvider() {
                    @Override
                    public void sendEvent(String category, String action, String label, String extraKey1, String extraValue1, String extraValue2) {
                        callback.sendEvent(category, action, label, extraKey1, extraValue1, extraValue2);
                    }

                    @Override
                    public void sendCountableEvent(String category, String action, String label) {
                        // Turns an event without a count into a countable one with the value 1.
                        callback.sendCountableEvent(category, action, label, 1);
                    }
                });

        //init charger sdk
        ChargerSdk.init(appContext, baseUrl, appId, channel, secret,
                new ChargerSdk.AnalyticsProvider() {
                    @Override
                    public void sendEvent(String category, String action, String label, String extraKey1, String extraValue1, String extraValue2) {
                        callback.sendEvent(category, action, label, extraKey1, extraValue1, extraValue2);
                    }

                    @Override
                    public void sendCountableEvent(String category, String action, String label) {
                        callback.sendCountableEvent(category, action, label, 1);
                    }
                });
        ChargerSdk.useRealUserPresent(true);

        //init cleaner sdk
        CleanerSdk.init(appContext, baseUrl, appId, channel, secret,
                new CleanerSdk.AnalyticsProvider() {
                    @Override
                    public void sendEvent(String category, String action, String label, String extraKey1, String extraValue1, String extraValue2) {
                        callback.sendEvent(category, action, label, extraKey1, extraValue1, extraValue2);
                    }

                    @Override
                    public void sendCountableEvent(String category, String action, String label) {
                        callback.sendCountableEvent(category, action, label, 1);
                    }
                });
        CleanerSdk.useRealUserPresent(true);

        //init cover sdk
        CoverSdk.init(appContext, baseUrl, appId, channel, secret,
                new CoverSdk.AnalyticsProvider() {
                    @Override
                    public void sendEvent(String category, String action, String label, String extraKey1, String extraValue1, String extraValue2) {
                        callback.sendEvent(category, action, label, extraKey1, extraValue1, extraValue2);
                    }

                    @Override
                    public void sendCountableEvent(String category, String action, String label) {
                        callback.sendCountableEvent(category, action, label, 1);
                    }
                });
        CoverSdk.useRealUserPresent(true);


        // InnerSdk receives the caller's context rather than appContext.
        if (config.innerEnabled) {
            // When StringUtil.isEmpty reports extraId as empty, the overload without the extra
            // credentials is used.
            if (StringUtil.isEmpty(config.extraId)) {
                InnerSdk.getInstance().init(context, baseUrl, appId, partner, channel, secret,
                        new InnerEventsListenner() {
                            @Override
                            public void sendEvent(String category, String action, String label, long value, String extraKey1, String extraValue1) {
                                // The long value, as a decimal string, takes the callback's
                                // extraKey1 position, and the next two arguments each shift one
                                // place right. For example, value 5 with "k" and "v" arrives as
                                // "5", "k", "v".
                                callback.sendEvent(category, action, label, Long.toString(value), extraKey1, extraValue1);
                            }
                        });
            } else {

                InnerSdk.getInstance().init(context, baseUrl, appId, partner, channel, secret,
                        config.extraId, config.extraName, config.extraTag, config.extraSecret,
                        new InnerEventsListenner() {
                            @Override
                            public void sendEvent(String category, String action, String label, long value, String extraKey1, String extraValue1) {
                                callback.sendEvent(category, action, label, Long.toString(value), extraKey1, extraValue1);
                            }
                        });
            }
        }
    }

    /**
     * Affects only the four sub-SDKs; InnerSdk keeps its own setting.
     */
    public static void setDebugMode(boolean debug) {
        CommonSdk.setDebugMode(debug);
        ChargerSdk.setDebugMode(debug);
        CleanerSdk.setDebugMode(debug);
        CoverSdk.setDebugMode(debug);
    }
}
