/*
 * Gson maps the short JSON keys onto these lists; a missing key leaves its list empty.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SafeConfig {

  // Keys as they appear in safeconfig.json
  @SerializedName("a")
  public List<String> trustedDnsServers = new ArrayList<>();

  @SerializedName("b")
  public List<String> testHosts = new ArrayList<>();

}
