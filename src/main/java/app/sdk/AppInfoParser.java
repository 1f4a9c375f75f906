/*
 * Turns the check endpoint's JSON reply into a ResponseBean holding a UserInfo. It reads code and
 * msg from the top level, then id, user_id, name, app_type, developer_type and the permission
 * array from the nested data object. Any missing key or wrong type throws JSONException to the
 * caller.
 */
package app.sdk;

import java.util.ArrayList;
import java.util.List;

import com.app.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoParser {

    /**
     * 根据返回json解析
     */
    public static ResponseBean<UserInfo> parse(String data) throws JSONException {
        ResponseBean<UserInfo> bean = new ResponseBean<>();
        JSONObject jsonObject = new JSONObject(data);
        bean.setCode(jsonObject.getInt("code"));
        bean.setMsg(jsonObject.getString("msg"));
        JSONObject jo = jsonObject.getJSONObject("data");
        UserInfo userInfo = new UserInfo();
        userInfo.setId(jo.getInt("id"));
        userInfo.setUserId(jo.getString("user_id"));
        userInfo.setName(jo.getString("name"));
        userInfo.setAppType(jo.getString("app_type"));
        userInfo.setDeveloperType(jo.getString("developer_type"));
        JSONArray permissions = jo.getJSONArray("permission");
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length(); i++) {
            // Each element is cast to String, so a non-string entry throws ClassCastException
            // instead of being skipped.
            permissionList.add((String) permissions.get(i));
        }
        userInfo.setPermission(permissionList);

        bean.setData(userInfo);
        return bean;
    }
}
