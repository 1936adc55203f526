/*
 * Gson wrapper whose JSON data member deserializes into the ad configuration.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse{
    @SerializedName("data")
    public AdConfig data;

}
