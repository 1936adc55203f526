/*
 * Stand-in for the native ad SDK's fetch result. Only the nested Ad type is used (as the element
 * type of a fetched list); the stand-in fetch never returns any.
 */
package nativesdk.ad.common.common.network.data;

public class FetchAdResult {

    public static class Ad {
    }
}
