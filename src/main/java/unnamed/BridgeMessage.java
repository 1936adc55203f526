/*
 * Carries one message as five optional string fields and converts it to and from JSON text. toJson
 * writes a single message as a JSON object, and fromJsonArray reads a JSON array of objects into a
 * list of messages. Neither method checks content, so any field may be null before sending or
 * after parsing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    private String handlerName;
    private String callbackId;
    private String responseData;
    private String data;
    private String responseId;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }


    /**
     * A field that is null is left out of the output, because org.json drops a key when put is
     * given a null value. On a JSONException the trace is printed and null is returned instead of
     * text.
     */
    public String toJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callbackId", getCallbackId());
            jsonObject.put("data", getData());
            jsonObject.put("handlerName", getHandlerName());
            jsonObject.put("responseData", getResponseData());
            jsonObject.put("responseId", getResponseId());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Returns an empty list when the text is not a JSON array.
     */
    public static List<BridgeMessage> fromJsonArray(String messageStr) {
        List<BridgeMessage> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(messageStr);
            for (int index = 0; index < jsonArray.length(); index++) {
                BridgeMessage message = new BridgeMessage();
                // Each element must be a JSON object, otherwise getJSONObject throws. The catch
                // then keeps the messages already added, so the caller can get a partial list.
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                // A key that is absent becomes null instead of causing an exception.
                message.setHandlerName(jsonObject.has("handlerName") ? jsonObject.getString("handlerName") : null);
                message.setCallbackId(jsonObject.has("callbackId") ? jsonObject.getString("callbackId") : null);
                message.setResponseData(jsonObject.has("responseData") ? jsonObject.getString("responseData") : null);
                message.setResponseId(jsonObject.has("responseId") ? jsonObject.getString("responseId") : null);
                message.setData(jsonObject.has("data") ? jsonObject.getString("data") : null);

                result.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
